// Stands in for the cloud code of the app's own Parse backend, which gave each user an
// "extendedUser" object: ReviewListFragment puts the signed-in user's "extendedUser" on each new
// review and ReviewListAdapter shows its "name" as the reviewer. Each user gets one here, readable
// by all, named after the part of the username (the email) before "@", and renamed when a guest
// signs up.
Parse.Cloud.beforeSave(Parse.User, async (request) => {
  const user = request.object;
  if (user.get('extendedUser') && !user.dirty('username')) {
    return;
  }
  const extendedUser = user.get('extendedUser') || new Parse.Object('ExtendedUser');
  extendedUser.set('name', String(user.get('username')).split('@')[0]);
  const acl = new Parse.ACL();
  acl.setPublicReadAccess(true);
  extendedUser.setACL(acl);
  await extendedUser.save(null, { useMasterKey: true });
  user.set('extendedUser', extendedUser);
});
