/*
 * Handles the result of saving one note during a sync. On success it posts a NoteSavedEvent; on
 * failure it sets the note's synced flag back to false, so a later sync query for unsynced notes
 * finds it again.
 */
package com.dravanex.campsites.ui;

import android.util.Log;

import com.parse.ParseException;
import com.parse.SaveCallback;
import com.dravanex.campsites.event.NoteSavedEvent;
import com.dravanex.campsites.parse.model.Note;

import org.greenrobot.eventbus.EventBus;

final class NoteSaveCallback implements SaveCallback {
  final NoteSyncCallback syncCallback;
  private final Note note;

  NoteSaveCallback(NoteSyncCallback syncCallback, Note note) {
    this.syncCallback = syncCallback;
    this.note = note;
  }

  @Override
  public void done(final ParseException error) {
    if (error == null) {
      EventBus.getDefault().post(new NoteSavedEvent());
      Log.d("BaseTaskFragment", "syncNotesToParse: success");
    } else {
      note.setSynced(false);
    }
  }
}
