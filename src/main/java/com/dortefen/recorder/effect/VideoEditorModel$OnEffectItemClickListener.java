package com.dortefen.recorder.effect;

import android.view.View;
import android.widget.AdapterView;

import com.dortefen.api.filter.BaseFilterDes;

public class VideoEditorModel$OnEffectItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final VideoEditorModel editor;

    public VideoEditorModel$OnEffectItemClickListener(VideoEditorModel editor) {
        this.editor = editor;
    }

    // 设置效果
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks whose tag is not a BaseFilterDes are ignored.
        if (view.getTag() != null && view.getTag() instanceof BaseFilterDes) {
            BaseFilterDes des = (BaseFilterDes) view.getTag();
            // Re-selecting the current filter does not restart playback.
            if (editor.currentFilter.getId() == des.getId())
                return;
            // currentFilter is updated before the restart, so later applyFilter and export calls
            // use the new one.
            editor.currentFilter = des;
            editor.setPlayerEffect((EffectAdapter) parent.getAdapter(), position, des.getId());
            editor.restartWithFilter(des.getId());
            view.setSelected(true);
            editor.editorView.setOnItemClick(editor.currentFilter.id, editor.currentFilter.label, editor.currentFilter.description);
        }
    }

}
