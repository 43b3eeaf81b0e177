/*
 * Lets the user drill down from province to city to district in a list dialog, loading each
 * level's areas from the server and caching them by key. A single AreaV2, selectedArea, collects
 * the chosen names and codes, and its level field names the list on screen. Item taps record the
 * tapped area and advance the level, loading the next list from cache or network, until a district
 * tap reports the result to the select listener. Tab taps jump back to an earlier level without
 * rebuilding the tabs. setAddress must run before show, which reads selectedArea.
 */
package com.dradera.mobile.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.bean.pay.ShipAddress;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.response.AreaV2;
import com.dradera.mobile.widget.GeneAreaTitle;

import java.util.HashMap;
import java.util.List;

/**
 * 地区选择dialog
 */
public class AreaChoiceDialog extends ChoiceBaseDialog<AreaV2> {

    OnAreaSelectListener<AreaV2> selectListener;
    AreaV2 selectedArea;
    /**
     * Lists fetched so far, keyed by getKeyCodeForMap of the requesting area; lookups build the
     * key the same way, so a level seen before is served without a request.
     */
    HashMap<String, List<AreaV2>> areaCache = new HashMap<>();

    public AreaChoiceDialog(Context context) {
        super(context);
        setupListeners();
    }


    void setupListeners() {
        setTitleText("选择省市区");
        setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AreaV2 areaV2 = getItem(position);
                // A province tap starts a fresh selection and drops any city or district chosen
                // before; deeper taps update the existing object.
                if (selectedArea == null || areaV2.getLevelType() == AreaV2.AREA_LEVEL.LEVEL_PROVINCE) {
                    selectedArea = new AreaV2(context);
                }
                // Copying the tapped item's level makes selectedArea describe the list just
                // tapped, whichever tab led there.
                selectedArea.level = areaV2.level;
                selectedArea.id = areaV2.id;
                if (areaV2.getLevelType() == AreaV2.AREA_LEVEL.LEVEL_PROVINCE) {
                    selectedArea.provinceName = areaV2.name;
                    selectedArea.provinceCode = areaV2.provinceCode;
                } else if (areaV2.getLevelType() == AreaV2.AREA_LEVEL.LEVEL_CITY) {
                    selectedArea.cityName = areaV2.name;
                    selectedArea.cityCode = areaV2.cityCode;
                } else if (areaV2.getLevelType() == AreaV2.AREA_LEVEL.LEVEL_DISTRICT) {
                    selectedArea.districtName = areaV2.name;
                    selectedArea.districtCode = areaV2.districtCode;
                }
                // A district tap ends the flow: the null list makes applyAreaList notify the
                // listener instead of showing a list.
                if (selectedArea.getLevelType() == AreaV2.AREA_LEVEL.LEVEL_DISTRICT) {
                    applyAreaList(null, null, true);
                } else {
                    // The level moves forward before the key is built, so the key and the request
                    // name the child list; e.g. after a province tap at level 1 the lookup is for
                    // level 2.
                    selectedArea.level++;
                    if (areaCache.containsKey(selectedArea.getKeyCodeForMap())) {
                        applyAreaList(areaCache.get(selectedArea.getKeyCodeForMap()), null, true);
                    } else {
                        fetchAreaList(selectedArea, null, true);
                    }
                }
            }
        });
        setTabClickListener(new GeneAreaTitle.OnTabClickListener() {
            @Override
            public void onTabClick(int level) {
                if (selectedArea == null) {
                    ((BaseActivity) (context)).showToast(context.getString(R.string.please_select));
                    return;
                }
                // Tabs count from zero and levels from one, so tab 0 loads level 1; the name
                // stored for that level is passed on to highlight the current choice.
                selectedArea.level = level + 1;
                if (areaCache.containsKey(selectedArea.getKeyCodeForMap())) {
                    // checkNext is false here, so the tabs stay as they are and no single-city
                    // auto click happens while browsing back.
                    applyAreaList(areaCache.get(selectedArea.getKeyCodeForMap()), selectedArea.getNameByLevel(), false);
                } else {
                    fetchAreaList(selectedArea, selectedArea.getNameByLevel(), false);
                }
            }
        });
    }

    private void applyAreaList(List<AreaV2> areaV2List, String selectedAreaName, boolean checkNext) {
        if (areaV2List == null) {
            notifySelected();
            return;
        }
        setData(areaV2List, selectedAreaName);
        if (checkNext) {
            // Tabs are rebuilt from the names chosen so far only when moving forward.
            setTabs(selectedArea.getNameListByLevel(context));
            // A city list with one entry is tapped automatically, which runs the item listener
            // again and moves straight on to that city's districts.
            if (areaV2List.size() == 1 && selectedArea.getLevelType() == AreaV2.AREA_LEVEL.LEVEL_CITY) {
                listView.performItemClick(listView.getChildAt(0), 0, listView.getItemIdAtPosition(0));
            }
        }
    }

    public void setAddress(ShipAddress shipAddress) {
        // Each call replaces the selection. Codes are copied level by level and stop at the first
        // empty code, so name and level end at the deepest filled level; e.g. province and city
        // codes with no district code give level 2 and the city name.
        selectedArea = new AreaV2(context);
        if (shipAddress != null) {
            if (!TextUtils.isEmpty(shipAddress.provinceCode)) {
                selectedArea.provinceCode = shipAddress.provinceCode;
                selectedArea.provinceName = shipAddress.provinceName;
                selectedArea.name = shipAddress.provinceName;
                selectedArea.level = 1;
                if (!TextUtils.isEmpty(shipAddress.cityCode)) {
                    selectedArea.cityCode = shipAddress.cityCode;
                    selectedArea.cityName = shipAddress.cityName;
                    selectedArea.name = shipAddress.cityName;
                    selectedArea.level = 2;
                    if (!TextUtils.isEmpty(shipAddress.districtCode)) {
                        selectedArea.districtCode = shipAddress.districtCode;
                        selectedArea.districtName = shipAddress.districtName;
                        selectedArea.name = shipAddress.districtName;
                        selectedArea.level = 3;
                    }
                }
            }
        } else {
            // Without an address the dialog starts at the province level with nothing chosen.
            selectedArea.level = 1;
        }
    }

    @Override
    public void show() {
        super.show();
        // Tabs are set once the dialog is shown, from whatever selectedArea holds at that point.
        setTabs(selectedArea.getNameListByLevel(context));
    }

    void fetchAreaList(final AreaV2 requestArea, final String selectedName, final boolean checkNext) {
        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }

            @Override
            public void onPreExecute(String requestCode) {
                ((BaseActivity) context).toShowProgressMsg();
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                ((BaseActivity) context).toCloseProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                List<AreaV2> result = JsonUtil.fromJson2(responseBean.getData(), new TypeToken<List<AreaV2>>() {
                });
                // Stored before the list is applied, so a later tap on the same level's tab reads
                // from the cache.
                areaCache.put(requestArea.getKeyCodeForMap(), result);
                applyAreaList(result, selectedName, checkNext);
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                // The list on screen still belongs to the parent level, so step the level back to
                // match it and let the user tap again.
                if (checkNext) {
                    requestArea.level--;
                }
                ((BaseActivity) context).showToast("地区加载失败，请重试");
            }
        };
        // The listener keeps requestArea itself, so the cache key on success and the level
        // step-back on failure are both computed on it when the response arrives.
        MainApi.getInstance(context).getAreaByLevelAndCode(responseListener, requestArea.copyThisForRequest(context));
    }

    private void notifySelected() {
        if (selectListener != null) {
            selectListener.onAreaSelected(selectedArea);
        }
    }

    public void setOnAreaSelectListener(OnAreaSelectListener<AreaV2> selectListener) {
        this.selectListener = selectListener;
    }

    public interface OnAreaSelectListener<T> {
        void onAreaSelected(T area);
    }

}
