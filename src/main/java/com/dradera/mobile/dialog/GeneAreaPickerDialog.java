/*
 * Walks the user through a chain of nested area options, one tab per level, and returns the
 * resulting restriction rule. setGene with a null key starts a session: it stores the root gene
 * and the base genes that make up the tabs, and captures the shared gene parameters. Picking a row
 * either moves to the next tab without a request, or builds a RuleParam and asks the server for an
 * updated rule. Each response is merged into the accumulated rule and can rebuild the tabs. When
 * the chain ends, the listener gets the merged rule and the previous value, and the dialog closes.
 * The context must be a BaseActivity, because progress is shown and hidden through it.
 */
package com.dradera.mobile.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.bean.detail.RestrictBaseGene;
import com.dradera.mobile.bean.detail.RestrictDictionary;
import com.dradera.mobile.bean.detail.RestrictGene;
import com.dradera.mobile.bean.detail.RestrictRule;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.request.GeneParam;
import com.dradera.mobile.request.RuleParam;
import com.dradera.mobile.utils.RestrictGeneManager;
import com.dradera.mobile.widget.GeneAreaTitle;

import java.util.ArrayList;
import java.util.List;

public class GeneAreaPickerDialog extends Down2UpDialog {

    private Context context;

    CommonAdapter<RestrictDictionary> adapter;

    ImageView backView;

    TextView titleText;

    ListView listView;
    /**
     * The base genes shown as tabs, in order: sub-genes first, then the root's own base gene;
     * rebuilt by every setGene call.
     */
    List<RestrictBaseGene> geneList;

    /**
     * Index into geneList of the tab whose options fill the list; the adapter and the click
     * handler both read it.
     */
    int tabIndex = 0;

    GeneAreaTitle areaTitle;

    RestrictRule rule;
    List<GeneParam> geneParams;

    RestrictGene gene;

    /**
     * Base genes captured only when setGene runs with a null key; getSelectedText and
     * getGeneParams read them, so one of those calls must come after that setGene.
     */
    List<RestrictBaseGene> allGenes;

    /**
     * The most recent pick, written to the merged rule by applySelected once the server responds.
     */
    GeneParam selectedParam;

    public GeneAreaPickerDialog(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_gene_picker_area);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);

        initViews();

        Window dialogWindow = getWindow(); 
        WindowManager m = dialogWindow.getWindowManager(); 
        DisplayMetrics d = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(d);

        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.widthPixels;
        // The sheet spans the full screen width and three quarters of its height, so a
        // 1920-pixel-tall display gives a height of 1440.
        p.height = (int) (d.heightPixels * 0.75);
        dialogWindow.setAttributes(p);
    }


    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        backView = (ImageView) findViewById(R.id.tv_dialog_back);

        listView = (ListView) findViewById(R.id.list_view);

        areaTitle = (GeneAreaTitle) findViewById(R.id.gene_area_title);
        areaTitle.setOnTabClickEvent(new GeneAreaTitle.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                // tabIndex is assigned before the lookup, so it keeps the new index even when the
                // lookup throws and the exception is swallowed.
                try {
                    tabIndex = index;
                    adapter.set(geneList.get(index).dictionaryList);
                } catch (Exception e) {
                }
            }
        });

        adapter = new CommonAdapter<RestrictDictionary>(context, R.layout.item_gene_area_picker_dialog) {
            @Override
            protected void convert(ViewHolder helper, RestrictDictionary item) {
                bindDictionary(helper, item);
            }

            protected void bindDictionary(ViewHolder helper, RestrictDictionary item) {
                helper.setText(R.id.tv_name, (CharSequence) item.byname);
                // A row is marked when its value equals the current tab gene's defaultValue, so at
                // most the rows sharing that value appear selected.
                boolean checked = TextUtils.equals(geneList.get(tabIndex).defaultValue, item.value);
                helper.getView(R.id.tv_name).setSelected(checked);
                helper.setVisible(R.id.iv_selected, checked);
            }
        };
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RestrictBaseGene gene = geneList.get(tabIndex);
                // With three tabs, clicking the value already chosen on tab 0 or tab 1 just
                // extends the tab titles up to that gene with no request; a different value, or
                // any click on the last tab, sends a rule request.
                if (TextUtils.equals(gene.defaultValue, gene.dictionaryList.get(position).value) && tabIndex < geneList.size() - 1) {
                    updateTabs(gene.key);
                } else {
                    // The pre-click value is kept as the old parameter so the listener can learn
                    // what the gene held before the change.
                    GeneParam oldGene = new GeneParam();
                    oldGene.key = gene.key;
                    oldGene.value = gene.defaultValue;

                    selectedParam = new GeneParam();
                    selectedParam.key = gene.key;
                    selectedParam.value = gene.dictionaryList.get(position).value;

                    requestRule(buildRuleParam(selectedParam, oldGene));
                }
            }
        });


        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * The first response becomes the rule; later ones are merged into it through
     * RestrictRule.merge.
     */
    private void mergeRule(RestrictRule rule) {
        if (this.rule == null)
            this.rule = rule;
        else
            this.rule.merge(rule);
    }

    private void requestRule(final RuleParam param) {
        MainApi.getInstance(context).getRestrictRule(new ResponseListener() {
                                                         @Override
                                                         public void onPreExecute(String url) {
                                                             ((BaseActivity) context).toShowProgressMsg();
                                                         }

                                                         @Override
                                                         public void onSuccess(ResponseBean response) {
                                                             // set when the picked gene is gone from the new rule or the last tab is reached: report and close
                                                             boolean isRuleNull = false;
                                                             // The parsed rule is merged before any checks, so
                                                             // even a response that ends the dialog is part of
                                                             // the rule handed to the listener.
                                                             RestrictRule rule = JsonUtil.fromJson3(response.getData(), RestrictRule.class);
                                                             mergeRule(rule);
                                                             // With no listener set, the response is only merged;
                                                             // the tabs are not rebuilt and the dialog stays
                                                             // open.
                                                             if (rule != null && listener != null) {
                                                                 if (rule.restrictGenes == null || rule.restrictGenes.size() == 0) {
                                                                     isRuleNull = true;
                                                                 } else {
                                                                     boolean selected = false;

                                                                     for (RestrictGene gene : rule.restrictGenes) {
                                                                         // Finding the root gene's key again means the chain
                                                                         // goes on: setGene gets a non-null key, so it only
                                                                         // rebuilds geneList and the tab titles up to the
                                                                         // current tab, without resetting the session.
                                                                         if (TextUtils.equals(gene.key, GeneAreaPickerDialog.this.gene.key)) {
                                                                             selected = true;
                                                                             String oldValue = geneList.get(tabIndex).key;
                                                                             setGene(gene, oldValue);
                                                                             break;
                                                                         }
                                                                     }
                                                                     if (!selected) {
                                                                         isRuleNull = true;
                                                                     }
                                                                     // Writes each returned gene's default into the
                                                                     // matching entry of geneParams, the list taken from
                                                                     // RestrictGeneManager, so those shared parameter
                                                                     // objects change in place.
                                                                     List<RestrictGene> acc_nest_commute = rule.restrictGenes;
                                                                     for (RestrictGene nest_commute : acc_nest_commute) {
                                                                         for (GeneParam param : geneParams) {
                                                                             if (TextUtils.equals(nest_commute.key, param.key)) {
                                                                                 param.value = nest_commute.defaultValue;
                                                                                 break;
                                                                             }
                                                                         }
                                                                     }
                                                                 }
                                                                 // Looks up the root key in the merged rule rather
                                                                 // than in this response, so the pick is recorded
                                                                 // even when the response left that gene out.
                                                                 for (RestrictGene gene : GeneAreaPickerDialog.this.rule.restrictGenes) {
                                                                     if (TextUtils.equals(gene.key, GeneAreaPickerDialog.this.gene.key)) {
                                                                         applySelected(gene);
                                                                         break;
                                                                     }
                                                                 }
                                                                 // This holds when the rebuilt chain is shorter than
                                                                 // the current tab position, for example tabIndex 2
                                                                 // after a response that yields only two base genes.
                                                                 if (tabIndex == geneList.size()) {
                                                                     isRuleNull = true;
                                                                 }
                                                             }
                                                             if (isRuleNull) {
                                                                 if (listener != null)
                                                                     listener.onResult(GeneAreaPickerDialog.this.rule, param.optGeneOldValue);
                                                                 dismiss();
                                                             }
                                                         }

                                                         @Override
                                                         public void onFailed(ResponseBean response) {

                                                         }

                                                         @Override
                                                         public void onFinished(ResponseBean response) {
                                                             ((BaseActivity) context).toCloseProgressMsg();
                                                         }

                                                         @Override
                                                         public void onAsyncParse(ResponseBean response) {

                                                         }
                                                     }
                , param
        );
    }

    /**
     * A null key starts a fresh session: the root gene, allGenes and geneParams are taken anew,
     * the rule restarts holding only this gene, and the title is set. A non-null key keeps the
     * session and only shows tab titles up to that key.
     */
    public void setGene(RestrictGene gene, String key) {
        geneList = collectBaseGenes(gene);
        if (key == null) {
            rule = null;
            this.gene = gene;

            allGenes = collectBaseGenes(gene);

            geneParams = RestrictGeneManager.getInstance().getGeneParams();
            rule = new RestrictRule();
            rule.restrictGenes = new ArrayList<RestrictGene>();
            rule.restrictGenes.add(gene);
            titleText.setText(gene.name);
        }
        updateTabs(key);
    }


    private void applySelected(RestrictGene gene) {
        // Nothing is applied before the first pick or when the gene is missing from the merged
        // rule.
        if (gene == null || selectedParam == null)
            return;
        // The value goes onto the gene itself when its key matches the pick; otherwise it goes
        // onto the first sub-gene with that key, if any.
        if (TextUtils.equals(gene.key, selectedParam.key)) {
            gene.defaultValue = selectedParam.value;
        } else if (gene.subRestrictGeneList != null) {
            for (RestrictBaseGene b : gene.subRestrictGeneList) {
                if (TextUtils.equals(b.key, selectedParam.key)) {
                    b.defaultValue = selectedParam.value;
                    return;
                }
            }
        }
    }

    public interface GeneSelectListener {
        public void onResult(RestrictRule rule, GeneParam oldParam);
    }

    public void setRuleParam(RuleParam ruleParam) {
        this.ruleParam = ruleParam;
    }

    RuleParam ruleParam;

    /**
     * Reuses the RuleParam passed to setRuleParam, or makes one once. Each tab gene's current
     * default is copied into the matching geneParams entry, with the picked key taking the new
     * value. For example, picking a new city copies the current province default and the new city
     * value.
     */
    private RuleParam buildRuleParam(GeneParam selectedParam, GeneParam param) {
        if (ruleParam == null) {
            ruleParam = new RuleParam(context);
        }
        List<GeneParam> geneParams1 = toGeneParams(geneList);

        for (GeneParam gene : geneParams1) {
            if (TextUtils.equals(gene.key, selectedParam.key)) {
                gene.value = selectedParam.value;
            }

            for (GeneParam g : geneParams) {
                if (TextUtils.equals(g.key, gene.key)) {
                    g.value = gene.value;
                    break;
                }
            }

        }
        ruleParam.genes = this.geneParams;
        ruleParam.optGeneOldValue = param;
        return ruleParam;
    }

    /**
     * A null root gives null rather than an empty list; otherwise sub-genes come first and the
     * root's own base gene, when present, is placed last, so two sub-genes give three tabs.
     */
    private List<RestrictBaseGene> collectBaseGenes(RestrictGene root) {
        List<RestrictBaseGene> rets = null;
        if (root != null) {
            rets = new ArrayList<RestrictBaseGene>();
            if (root.subRestrictGeneList != null)
                rets.addAll(root.subRestrictGeneList);
            RestrictBaseGene self = root.getSimpleBaseGene();
            if (self != null)
                rets.add(self);
        }

        return rets;
    }

    public String getSelectedText() {
        // Joins the names of the chosen options across allGenes with a full-width comma, and
        // returns an empty string when none match.
        String text = "";
        for (RestrictBaseGene gene : allGenes) {
            if (gene.dictionaryList != null) {
                for (RestrictDictionary dictionary : gene.dictionaryList) {
                    if (gene.defaultValue != null && gene.defaultValue.equals(dictionary.value)) {
                        if (!TextUtils.isEmpty(text)) {
                            text += "，";
                        }
                        text += dictionary.byname;
                    }
                }
            }
        }
        return text;
    }

    public List<GeneParam> getGeneParams() {
        return toGeneParams(allGenes);
    }

    private List<GeneParam> toGeneParams(List<RestrictBaseGene> list) {
        List<GeneParam> params = new ArrayList<GeneParam>();
        for (RestrictBaseGene gene : list) {
            GeneParam geneParam = new GeneParam();
            geneParam.key = gene.key;
            geneParam.value = gene.defaultValue;
            params.add(geneParam);
        }
        return params;
    }

    /**
     * With a null key only the placeholder tab appears. Otherwise each gene's chosen option name
     * is added in order, stopping after the gene whose key matches. For example, genes province,
     * city and district with the city key give the province name, the city name and the
     * placeholder.
     */
    private void updateTabs(String oldKey) {
        List<String> genes = new ArrayList<String>();
        if (oldKey != null) {
            for (RestrictBaseGene gene : geneList) {
                for (RestrictDictionary dictionary : gene.dictionaryList) {
                    if (TextUtils.equals(dictionary.value, gene.defaultValue)) {
                        genes.add(dictionary.byname);
                        break;
                    }
                }
                if (TextUtils.equals(oldKey, gene.key)) {
                    break;
                }
            }
        }


        genes.add(context.getString(R.string.please_select));
        areaTitle.setTextList(genes);
    }

    GeneSelectListener listener;

    public void setListener(GeneSelectListener listener) {
        this.listener = listener;
    }
}
