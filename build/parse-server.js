// Starts the Parse Server the app talks to (build/services.sh runs it; logs go to its log file).
// Settings from the environment, defaults as the app's resources expect them.
// Log to the console only (services.sh sends it to a file), not to a ./logs folder.
process.env.PARSE_SERVER_LOGS_FOLDER = process.env.PARSE_SERVER_LOGS_FOLDER || 'null';
const { ParseServer } = require('parse-server');
const FileMailAdapter = require('../stubs/mail/file-mail-adapter');

const port = Number(process.env.PARSE_PORT || 1337);
const serverURL = 'http://127.0.0.1:' + port + '/parse';

ParseServer.startApp({
  appId: 'campsites',
  masterKey: 'campsites-master',
  appName: 'Campsites',
  databaseURI: process.env.DATABASE_URI || 'postgres://postgres@127.0.0.1:5433/campsites',
  serverURL: serverURL,
  publicServerURL: serverURL,
  mountPath: '/parse',
  host: '127.0.0.1',
  port: port,
  allowClientClassCreation: true,
  enableAnonymousUsers: true,
  emailAdapter: new FileMailAdapter(process.env.MAIL_DIR),
  cloud: require('path').join(__dirname, '../stubs/cloud/main.js'),
}).catch((e) => {
  console.error(e);
  process.exit(1);
});
