/*
 * A list dialog of the phone's music, filled in the constructor from a MediaStore query sorted by
 * title. Titles feed the adapter and paths are kept in mPaths at the same index, so a tapped
 * position or the current path maps straight between the two. Each choice, a song or cancel,
 * reports to the callback and then dismisses the dialog.
 */
package com.jalvotec.scopecamera.widget.musicselect;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotec.scopecamera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the phone's music (MediaStore) to pick one for a video; the current choice is checked.
 * Picking a song hands its path to selectMusic, Cancel calls cancelMusic.
 */
public class MusicDialog extends Dialog {

    public interface OnSelectMusic {
        void selectMusic(String musicPath);

        void cancelMusic();
    }

    private final List<String> mPaths = new ArrayList<>();

    public MusicDialog(Activity activity, String selectedPath, OnSelectMusic onSelectMusic) {
        super(activity);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_music_select);
        List<String> titles = new ArrayList<>();
        String[] columns = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA};
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE)) {
            // A null cursor leaves both lists empty, and the no-music text then shows in place of
            // the list.
            while (cursor != null && cursor.moveToNext()) {
                titles.add(cursor.getString(0));
                mPaths.add(cursor.getString(1));
            }
        }
        ListView list = findViewById(R.id.lv_music);
        TextView empty = findViewById(R.id.tv_no_music);
        list.setEmptyView(empty);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, titles));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // indexOf gives -1 for a path not in the list, and then nothing is checked.
        int selected = mPaths.indexOf(selectedPath);
        if (selected >= 0) {
            list.setItemChecked(selected, true);
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            onSelectMusic.selectMusic(mPaths.get(position));
            dismiss();
        });
        View cancel = findViewById(R.id.btn_music_cancel);
        cancel.setOnClickListener(v -> {
            onSelectMusic.cancelMusic();
            dismiss();
        });
    }
}
