/*
 * Gene item that opens an area picker dialog on click and exposes the picker's selection as
 * GeneParam values. setRestrictGene creates the picker, applies the stored rule parameter and
 * listener to it, and can copy the picker's selected text into the item. Until setRestrictGene has
 * been called, clicks do nothing and getGeneParams returns null.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.dradera.mobile.R;
import com.dradera.mobile.bean.detail.RestrictGene;
import com.dradera.mobile.dialog.GeneAreaPickerDialog;
import com.dradera.mobile.request.GeneParam;
import com.dradera.mobile.request.RuleParam;

import java.util.List;

public class ItemGene4AreaWidget extends TextItemGeneWidget {

    GeneAreaPickerDialog.GeneSelectListener pickerListener;
    GeneAreaPickerDialog areaPicker;

    public void setPickerListener(GeneAreaPickerDialog.GeneSelectListener pickerListener) {
        this.pickerListener = pickerListener;
        // The listener is also kept in a field, so a picker created later by setRestrictGene
        // receives it too.
        if (areaPicker != null) {
            areaPicker.setListener(pickerListener);
        }
    }

    public ItemGene4AreaWidget(Context context) {
        super(context);
        setIconResource(R.drawable.ic_pro_detail_gene_selected_arrow);
        setItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipped while the picker is missing or already showing. Each opening sets the
                // gene again, with null as the second argument.
                if (areaPicker != null && !areaPicker.isShowing()) {
                    areaPicker.setGene(restrictGene, null);
                    areaPicker.show();
                }
            }
        });
        setIconShow(true);
    }

    RestrictGene restrictGene;
    RuleParam ruleParam;

    private void initPicker(RestrictGene restrictGene){
        // Each call builds a new dialog, replacing any earlier picker.
        areaPicker = new GeneAreaPickerDialog(context);
        areaPicker.setGene(restrictGene, null);
        areaPicker.setRuleParam(ruleParam);
        areaPicker.setListener(pickerListener);
    }

    public void setRestrictGene(RestrictGene restrictGene, boolean isAutoSetContent) {
        this.restrictGene = restrictGene;
        initPicker(restrictGene);
        if (isAutoSetContent)
            setContent((CharSequence) areaPicker.getSelectedText());
    }

    public void setRuleParam(RuleParam ruleParam) {
        this.ruleParam = ruleParam;
        // setRestrictGene must have run first, since areaPicker is created there. The value is
        // also stored for pickers created later.
        areaPicker.setRuleParam(ruleParam);
    }

    @Override
    public void setContent(String s) {
        super.setContent(s);
    }

    @Override
    public void setContent(CharSequence s) {
        super.setContent(s);
    }

    /**
     * 获取参数
     */
    public List<GeneParam> getGeneParams(){
        return areaPicker != null ? areaPicker.getGeneParams() : null;
    }

}
