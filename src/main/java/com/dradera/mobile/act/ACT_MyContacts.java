/*
 * Lists the user's contacts in a pull-to-refresh list, in one of two modes chosen by the boolean
 * "intent_data" extra. In selection mode, a tap fetches the contact's detail and returns it to the
 * caller as the result. Otherwise a tap opens ACT_MyContactsDetail, and a title button opens
 * ACT_MyContactsA to add a contact. A long press goes through two dialogs before delContact
 * removes the contact on the server and from the adapter, updating the total held in count. The
 * list reloads on the "action_contact_refresh" local broadcast, and on destroy, if any contact was
 * deleted, the screen sends "action_login_is_success".
 */
package com.dradera.mobile.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.R;
import com.dradera.mobile.base.GenericPullListActivity;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.core.utils.LogUtil2;
import com.dradera.mobile.dialog.HzBaseDialog;
import com.dradera.mobile.dialog.SimpleDialog;
import com.dradera.mobile.marker.Marker;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.request.CommonListRqs;
import com.dradera.mobile.request.PageInfo;
import com.dradera.mobile.response.ContactDetailRpsV2;
import com.dradera.mobile.response.Pagination;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.widget.Custom_View;

/**
 * 我的联系人
 */

public class ACT_MyContacts extends GenericPullListActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, Marker, Custom_View.ButtonClickListener {

    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.ll)
    LinearLayout ll;
    @ViewInject(R.id.myContact_view)
    Custom_View Contact_view_nodata;
    CommonAdapter<ContactDetailRpsV2> mAdapter;
    /**
     * True in selection mode; read from the intent in initView, it decides what getContactDetail
     * does with a fetched contact.
     */
    boolean isSelectContact = false;
    //是否删除过联系人
    private boolean isDeleteContact;
    /**
     * 联系人个数
     */
    int count;
    public static final int REFRESH_DATA = 2;

    @Override
    public void initView() {
        isSelectContact = getIntent().getBooleanExtra("intent_data", false);
        showBackBtn(AnimDirection.RIGHT_OUT);
        // Selection mode only changes the title and gets no add button.
        if (isSelectContact) {
            addLeftTextView(R.string.select_contact, null);
        } else {
            addLeftTextView(R.string.contact, null);
            addRightTextView(R.string.add, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Setting isInitData before leaving makes the next onResume rebuild the
                    // adapter and reload, so a newly added contact shows up.
                    isInitData = true;
                    putExtra("add_person", "add_person");
                    startActivity(ACT_MyContactsA.class, AnimDirection.RIGHT_IN);
                    ClickEvent("WD_CYLXR_TJ");
                }
            });
        }
        // Registers this screen as the placeholder's button listener.
        Contact_view_nodata.setCurrentListener(this);
    }

    @Override
    protected void refresh() {
        super.refresh();
        autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setup runs only when both inherited flags hold, and it clears isInitData so it is not
        // repeated on later resumes.
        if (isPass && isInitData) {
            isInitData = false;
            mAdapter = new CommonAdapter<ContactDetailRpsV2>(this, R.layout.adatper_item_contact) {
                @Override
                protected void convert(ViewHolder holder, ContactDetailRpsV2 item) {
                    // Each row shows the name and the relationship text through an HTML string
                    // resource.
                    holder.setText(R.id.tv_content, Html.fromHtml(getString(R.string.item_name, item.cName, item.relationshipText)));
                }
            };

            setAdapter(mAdapter);
            setOnItemClickListener(this);

            getListView().setDivider(new ColorDrawable(getResources().getColor(
                    android.R.color.transparent)));
            getListView().setDividerHeight(0);
            getListView().setSelector(
                    new ColorDrawable(getResources().getColor(
                            android.R.color.transparent)));
            getListView().setOnItemLongClickListener(this);

            // The receiver is registered inside the one-time setup and unregistered in onDestroy.
            LocalBroadcastManager.getInstance(this).registerReceiver(refreshDataReceiver, new IntentFilter("action_contact_refresh"));

            autoRefresh();
        }
    }

    BroadcastReceiver refreshDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil2.logDebug(this, "联系人列表，刷新界面数据");
            // Any broadcast with that action reloads the list.
            autoRefresh();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshDataReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshDataReceiver);
        }
        //删除过联系人时发送广播
        if (isDeleteContact) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_login_is_success"));
        }
    }

    @Override
    public int getPullListViewId() {
        return R.id.pulllist;
    }

    @Override
    public void requestNetData() {
        // Sets mRows to 100 and uses it as the page size, so each request asks for up to 100
        // contacts.
        mRows = 100;
        final CommonListRqs rqs = new CommonListRqs(mContext);
        PageInfo pageInfo = new PageInfo();
        pageInfo.pageSize = mRows;
        pageInfo.pageIndex = mCurrentPage;
        rqs.userId = PreferenceStore.getInstance(mContext).getUserId();
        rqs.page = pageInfo;

        UserApi.getInstance(mContext).getContacts(new ResponseListener() {
            @Override
            public void onPreExecute(String taskKey) {
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                Pagination<ContactDetailRpsV2> pt = JsonUtil.fromJson2(responseBean.getData(),
                        new TypeToken<Pagination<ContactDetailRpsV2>>() {
                        });
                // A total of 0 shows the placeholder through setContactCount, while a positive
                // total only sets the title text. The rows are then passed on, and the title is
                // revealed the first time a load succeeds.
                setContactCount(pt.getTotal());
                notifyDataSetChanged(pt.getData(), pt.getTotal());
                if (tv_title.getVisibility() == View.GONE) {
                    tv_title.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(ResponseBean bean) {
                // Failure marks the pull failed without a toast, and this request opens no
                // progress dialog.
                setPullFailed(bean);
            }

            @Override
            public void onFinished(ResponseBean bean) {
                // Ends the pull state.
                setPullOver();
            }

            @Override
            public void onAsyncParse(ResponseBean bean) {
            }

        }, rqs);
    }

    private void setContactCount(int total) {
        // Used both after a load and after each deletion. For example, deleting the last contact
        // takes count from 1 to 0 and switches to the placeholder.
        if (total > 0) {
            tv_title.setText(Html.fromHtml(getString(R.string.contact_title_text, String.valueOf(total))));
        } else {
            showNoDataView();
        }
    }

    @Override
    public void showNoDataView() {
        // Hides the list container and sets up the placeholder with image and text only; its
        // button stays hidden.
        ll.setVisibility(View.GONE);
        Contact_view_nodata.setVisibility(View.VISIBLE);
        Contact_view_nodata.setImageVisible(true);
        Contact_view_nodata.setTextViewVisible(true);
        Contact_view_nodata.setButtonVisible(false);
        Contact_view_nodata.setImage(R.drawable.prompt_img_aberrant_normal_contact2x);
        Contact_view_nodata.setTextViewText(R.string.text_contact);

    }

    @Override
    public void hideNoDataView() {
        ll.setVisibility(View.VISIBLE);

        // The placeholder is made INVISIBLE rather than GONE, so it still takes up its layout
        // space.
        Contact_view_nodata.setVisibility(View.INVISIBLE);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_contacts;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ContactDetailRpsV2 item = mAdapter.getItem(position);
        // A tap fetches the full detail by id instead of using the row item directly.
        getContactDetail(item.id);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Takes a snapshot of the row count at the long press; each successful deletion in
        // delContact decrements it.
        count = mAdapter.getCount();
        final ContactDetailRpsV2 item = mAdapter.getItem(position);
        // The first dialog shows the name and relationship with a single delete button, and
        // pressing that button opens the confirmation dialog.
        SimpleDialog.createSingleButtonDialog(this, Html.fromHtml(getString(R.string.dialog_del_contact_text, item.cName, item.relationshipText)
        ), getString(R.string.delete),
                R.color.app_yellow_new,
                new HzBaseDialog.OnSingleButtonClickListener() {
                    @Override
                    public void onClick(HzBaseDialog dialog) {
                        dialog.dismiss();
                        showDeleteDialog(item);
                    }
                }).show();
        return true;
    }

    private void showDeleteDialog(final ContactDetailRpsV2 item) {
        SimpleDialog.createCustomConfirmDialog(this, getString(R.string.del_contact_text),
                getString(R.string.dialog_del_contact_confirm_text),
                getString(R.string.cancel2),
                getString(R.string.confirm),
                new HzBaseDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(HzBaseDialog dialog, HzBaseDialog.ButtonSide side) {
                        dialog.dismiss();
                        // Either button dismisses the dialog, but only the right-hand confirm
                        // button deletes.
                        if (side == HzBaseDialog.ButtonSide.RIGHT) {
                            delContact(item);

                        }
                    }
                }).setContentGravity(Gravity.LEFT).show();
    }

    private void delContact(final ContactDetailRpsV2 item) {
        int userId = PreferenceStore.getInstance(mContext).getUserId();
        UserApi.getInstance(mContext).removeContact(new ResponseListener() {
            @Override
            public void onPreExecute(String taskKey) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                // On success the row is removed locally without reloading. For example, count 3
                // becomes 2 and the title shows 2.
                isDeleteContact = true;
                mAdapter.remove(item);
                setContactCount(--count);
                showToast(bean.getMsg());
            }

            @Override
            public void onFailed(ResponseBean bean) {
                // Shows the server's message; the list is left unchanged.
                showToast(bean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean bean) {
                // Closes the progress dialog opened in onPreExecute.
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean bean) {

            }
        }, item.id, userId);
    }

    /**
     * 联系人详情
     */
    private void getContactDetail(int id) {
        int userId = PreferenceStore.getInstance(mContext).getUserId();
        UserApi.getInstance(mContext).getContactDetail(new ResponseListener() {
            @Override
            public void onPreExecute(String taskKey) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                // If the detail cannot be parsed, the response message is shown.
                final ContactDetailRpsV2 contact = JsonUtil.fromJson3(bean.getData(), ContactDetailRpsV2.class);
                if (contact != null) {
                    // Selection mode returns the contact under "intent_data" with RESULT_OK and
                    // closes the screen. Otherwise the contact goes to the detail screen under the
                    // same key.
                    if (isSelectContact) {
                        Intent intent = new Intent();
                        intent.putExtra("intent_data", contact);
                        setResult(RESULT_OK, intent);
                        finish(AnimDirection.RIGHT_OUT);
                    } else {
                        putExtra("intent_data", contact);
                        startActivity(ACT_MyContactsDetail.class, AnimDirection.RIGHT_IN);
                    }
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void onFailed(ResponseBean bean) {
                showToast(bean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean bean) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean bean) {
            }

        }, id, userId);
    }

    @Override
    public void onClickButtonCallBack() {

    }
}
