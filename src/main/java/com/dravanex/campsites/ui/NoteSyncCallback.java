/*
 * Receives the unsynced notes found in the local datastore, marks each one as synced and saves it
 * in the background with a NoteSaveCallback, which undoes the mark if the save fails. A failed
 * lookup is passed to ParseErrorHandler with the fragment's activity.
 */
package com.dravanex.campsites.ui;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.dravanex.campsites.parse.ParseErrorHandler;
import com.dravanex.campsites.parse.model.Note;

import java.util.List;

final class NoteSyncCallback implements FindCallback<Note> {
  private final CampsiteSearchFragment fragment;

  NoteSyncCallback(CampsiteSearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void done(final List<Note> notes, final ParseException error) {
    if (error == null) {
      for (final Note note : notes) {
        note.setSynced(true);
        note.saveInBackground(new NoteSaveCallback(this, note));
      }
    } else {
      ParseErrorHandler.handle(
          fragment.getActivity(),
          "syncNotesToParse: Error finding pinned notes:",
          error
      );
    }
  }
}
