// Stands in for the mail service Parse Server sends its password-reset (and verification) mails
// through: a Parse Server email adapter that writes each mail as a file instead of sending it.
// Folder: env MAIL_DIR, default /tmp/campsites-mail. One file per mail, named
// <time>-<n>-<recipient>.txt, holding "To:", "Subject:", a blank line, then the text (with the link).
const fs = require('fs');
const path = require('path');

let count = 0;

class FileMailAdapter {
  constructor(dir) {
    this.dir = dir || process.env.MAIL_DIR || '/tmp/campsites-mail';
  }

  // Parse Server calls sendMail({ to, subject, text }) for the mails it builds itself.
  sendMail({ to, subject, text }) {
    fs.mkdirSync(this.dir, { recursive: true });
    const name = Date.now() + '-' + (++count) + '-' + String(to).replace(/[^A-Za-z0-9@._-]/g, '_') + '.txt';
    fs.writeFileSync(path.join(this.dir, name),
        'To: ' + to + '\nSubject: ' + subject + '\n\n' + text + '\n');
    return Promise.resolve();
  }
}

module.exports = FileMailAdapter;
