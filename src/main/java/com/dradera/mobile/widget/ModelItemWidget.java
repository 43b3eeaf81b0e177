/*
 * Renders and validates one field of an insurance form model as a single row. The field's
 * ControlTypeId and its FieldUtil code decide the shape: a read-only text that opens a choice
 * list, job tree, area picker, destination list, airport list or date picker, an edit box or email
 * box, or a start/end pair for the identity period. setModelItem must run first. It fixes
 * fieldValue and controlTypeId, builds the views and dialogs and sets the broadcast flags. Every
 * input path writes the shared value field, and getResult checks that value and wraps it in a
 * CheckAttrReqBean. Rows coordinate through one local broadcast action: identity number, identity
 * type and birthday rows send their results, and sex, birth and relationship rows react.
 * unregisterLocalReceiver undoes the registration.
 */
package com.dradera.mobile.widget;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_MyContacts;
import com.dradera.mobile.adapter.DialogAirportAttrAdapter;
import com.dradera.mobile.adapter.DialogDestnAttrAdapter;
import com.dradera.mobile.adapter.DialogInsureAttrAdapter;
import com.dradera.mobile.adapter.DialogJobAdapter;
import com.dradera.mobile.bean.insure.Airports;
import com.dradera.mobile.bean.insure.AttrReqBean;
import com.dradera.mobile.bean.insure.CheckAttrReqBean;
import com.dradera.mobile.bean.insure.Model;
import com.dradera.mobile.bean.insure.ModelItem;
import com.dradera.mobile.bean.insure.ModelLite;
import com.dradera.mobile.bean.insure.RegionBaseBean;
import com.dradera.mobile.bean.insure.VerifySameBean;
import com.dradera.mobile.core.base.BaseActivity;
import com.dradera.mobile.core.utils.LogUtil2;
import com.dradera.mobile.dialog.AreaPickerDialog;
import com.dradera.mobile.dialog.DialogAirportList;
import com.dradera.mobile.dialog.DialogDestinationList;
import com.dradera.mobile.response.prodetail.JobBaseBean;
import com.dradera.mobile.utils.DateUtils;
import com.dradera.mobile.utils.FieldUtil;
import com.dradera.mobile.utils.IdCardInfo;
import com.dradera.mobile.utils.IdCardParser;
import com.dradera.mobile.utils.IdCardValidator;
import com.dradera.mobile.utils.InsureDataCache;
import com.dradera.mobile.utils.OptionsPicker;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ModelItemWidget extends LinearLayout implements
        View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Kept for dialogs, toasts and broadcasts; openContacts also casts it to BaseActivity, so
	 * contact picking needs that activity type.
	 */
	private Context context;
	private TextView titleView, contentView, errorView;
	private EditText editText;
	private WithEmailHintEditText emailEditText; // 电子邮箱
	private NumberFormWdiget numberEditView;
	private ImageView iconView;
	private TextView remarkView;// 百分比(%)
	private LinearLayout instructionsLayout;
	private LinearLayout fillContentLayout;
	private TextView expandView;
	private LinearLayout headLayout;
	/**
	 * Copied from Model.ControlTypeId; updateView, onClick, getResult and the setDefault methods
	 * switch on it (1, 2, 3 and 14 show picked text, 4 and 5 an edit box, 20 a date picker).
	 */
	private int controlTypeId;
	private ModelItem modelItem;
	private DialogList listDialog;
	private DatePickerDialog datePicker;
	private OnDataChangeListener dataChangeListener;
	private DialogInsureAttrAdapter insureAdapter;
	private String defaultDate;
	private boolean needSendBroadcast = false;
	private boolean needReceiveBroadcast = false;
	/**
	 * Numeric field code from FieldUtil.getFieldValue(FieldName); every FieldUtil.isXxx test in
	 * this class is made on it, and it stays 0 until setModelItem runs.
	 */
	public int fieldValue;
	public String fieldName;
	/**
	 * Current answer of the row, whose runtime type depends on the field: ModelLite for list
	 * choices, JobBaseBean for jobs, RegionBaseBean or String for areas, Airports for airports,
	 * and String for text, dates, destinations and identity periods.
	 */
	private Object value = null;
	/**
	 * Identity type code taken from the identity type row's broadcast (ModelLite.Value parsed as
	 * an int); 0 until such a broadcast arrives.
	 */
	private int identifyType;
	/**
	 * Last identity number typed into this row or received from the identity number row;
	 * updateIdentifyState works from it.
	 */
	private String identifyNumber;
	private CheckAttrReqBean checkResult;
	/**
	 * -1 until setInsureType; 10 and 20 select the applicant and insurant birth limits, 30 a range
	 * from the minimum date to now, and the value also travels with broadcasts so receivers react
	 * only to rows of the same type.
	 */
	private int insureType = -1;
	/**
	 * Any value above 0 turns a destination field into a read-only row that opens the destination
	 * dialog instead of an edit box.
	 */
	private int destinationMode = 0;
	/**
	 * Set when updateView presets the sex from the cached sex text; from then on the list shows
	 * only that option and getResult rejects any other choice.
	 */
	private String restrictedSexName = null;
	private boolean pending = false;
	private boolean destinationSingleChoice = false;
	// 证件有效期
	LinearLayout periodLayout, modelLayout;
	TextView periodTypeView, periodStartView, periodEndView;
	private DatePickerDialog endDatePicker;
	private boolean myselfRelation;
	/**
	 * Father/mother subset of Childs, built on first use and reused afterwards.
	 */
	private List<ModelLite> fatherMotherList;
	private DialogDestinationList destinationDialog;
	private DialogDestnAttrAdapter destnAdapter;

	private DialogJobAdapter jobAdapter;
	/**
	 * Set only by setInsBirthday; once set, validateBirthday rejects any other date.
	 */
	private String insuredBirthday = null;

	// 机场选择器
	private DialogAirportList airportDialog;
	private DialogAirportAttrAdapter airportAdapter;

	private AreaPickerDialog areaPickerDialog;
	private ArrayList<VerifySameBean> verifySameList;

	/**
	 * Each of the three constructors hands straight to initView, so the row's child views exist
	 * before any setter runs.
	 */
	public ModelItemWidget(Context context) {
		super(context);
		initView(context);
	}

	public ModelItemWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ModelItemWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void setOnDataChangeListener(OnDataChangeListener listener) {
		dataChangeListener = listener;
	}

	/**
	 * Reapplies the birth date range. Calls made before setModelItem only store the type, because
	 * updateDatePickerLimit needs a birth fieldValue and a picker; initBirthdayPicker applies the
	 * limit again later.
	 */
	public void setInsureType(int insureType) {
		this.insureType = insureType;
		updateDatePickerLimit();
	}

	public void setDestinationMode(int mode, boolean isSingleChoice) {
		this.destinationMode = mode;
		this.destinationSingleChoice = isSingleChoice;
	}

	public void setIsMyselfRelation(boolean isMyselfRelation) {
		this.myselfRelation = isMyselfRelation;
	}

	/**
	 * Only birth fields get a range; insure types other than 10, 20 and 30 leave the picker's
	 * current range untouched.
	 */
	private void updateDatePickerLimit() {
		if (!FieldUtil.isBirthField(fieldValue))
			return;
		if (insureType == 10) {
			setDatePickerLimit(InsureDataCache.applicantBirthLimit);
		} else if (insureType == 20) {
			setDatePickerLimit(InsureDataCache.insurantBirthLimit);
		} else if (insureType == 30) {
			setDatePickerLimit(new long[] { DateUtils.getMinDate(),
					DateUtils.getCurrentTime() });
		}
	}

	/**
	 * limit[0] is the earliest and limit[1] the latest selectable time in millis. The row is made
	 * clickable first. An inverted range such as {2000, 1000}, or any exception (for example an
	 * array shorter than two), shows a toast and makes the row unclickable so the picker cannot
	 * open. A null limit or missing picker only leaves the row clickable.
	 */
	public void setDatePickerLimit(long[] limit) {
		try {
			setClickable(true);
			if (limit != null && datePicker != null) {
				if (limit[0] > limit[1]) {
					Toast.makeText(context, R.string.date_picker_is_error, Toast.LENGTH_SHORT).show();
					setClickable(false);
				} else {
					datePicker.setDateRange(limit[0], limit[1]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			setClickable(false);
			Toast.makeText(context, R.string.date_picker_is_error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The layout is inflated without a parent and then added with explicit MATCH_PARENT by
	 * WRAP_CONTENT params; the child lookups below depend on it being attached first.
	 */
	private void initView(Context context) {
		this.context = context;
		identifyType = 0;
		identifyNumber = "";
		restrictedSexName = null;
		View layout = LayoutInflater.from(context).inflate(
				R.layout.model_item_view, null);
		this.addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		modelLayout = (LinearLayout) findViewById(R.id.llayout_model);
		titleView = (TextView) findViewById(R.id.tv_model_title);
		contentView = (TextView) findViewById(R.id.tv_model_content);
		editText = (EditText) findViewById(R.id.et_model_content);
		emailEditText = (WithEmailHintEditText) findViewById(R.id.weet_model_content);
		numberEditView = (NumberFormWdiget) findViewById(R.id.number_model_content);
		iconView = (ImageView) findViewById(R.id.iv_model_icon);
		errorView = (TextView) findViewById(R.id.tv_model_error);
		remarkView = (TextView) findViewById(R.id.tv_model_remark);

		instructionsLayout = (LinearLayout) findViewById(R.id.ProfitReceiveWayFieldInstructions);
		fillContentLayout = (LinearLayout) findViewById(R.id.ll_fill_content);
		expandView = (TextView) findViewById(R.id.tv_model_expand);
		headLayout = (LinearLayout) findViewById(R.id.ll_model_head);
	}

	/**
	 * Replaces the normal row with the period layout. The type view starts selected and the end
	 * view disabled, which getResult reads as "start date only". The end picker allows now to 100
	 * years ahead. The start picker defaults to yesterday and allows 100 years back up to the end
	 * of yesterday.
	 */
	public void initIdentifyPeriod() {
		periodLayout = (LinearLayout) findViewById(R.id.llayout_identify_period);
		periodTypeView = (TextView) findViewById(R.id.tv_identify_period_type);
		periodStartView = (TextView) findViewById(R.id.tv_identify_period_start);
		periodEndView = (TextView) findViewById(R.id.tv_identify_period_end);

		periodLayout.setVisibility(View.VISIBLE);
		modelLayout.setVisibility(View.GONE);
		periodTypeView.setSelected(true);
		periodEndView.setEnabled(false);

		periodTypeView.setOnClickListener(this);
		periodStartView.setOnClickListener(this);
		periodEndView.setOnClickListener(this);

		endDatePicker = new DatePickerDialog(context);
		long now = DateUtils.getCurrentTime();
		endDatePicker.initWithString(null,
				new DatePickerDialog.OkClickListener() {
					@Override
					public void onOkClickListener(String datePickerValue) {
						periodEndView.setText(datePickerValue);
					}
				});
		endDatePicker.setDateRange(now, DateUtils.addYears(now, 100));

		datePicker = new DatePickerDialog(context);
		datePicker.initWithMillis(DateUtils.addDays(now, -1),
				new DatePickerDialog.OkClickListener() {
					@Override
					public void onOkClickListener(String datePickerValue) {
						periodStartView.setText(datePickerValue);
					}
				}, DateUtils.addYears(now, -100),

				DateUtils.endOfDay(DateUtils.addDays(now, -1)));
	}

	public void setErrorView(String error) {
		errorView.setVisibility(View.VISIBLE);
		errorView.setText(error);
	}

	public void hideError() {
		errorView.setVisibility(View.GONE);
	}

	/**
	 * A null item or model returns after storing it, leaving fieldValue and controlTypeId
	 * unchanged. Period fields get only initIdentifyPeriod; their broadcast flags are never set.
	 * For other fields the branch order matters: job, province, property address, bank province
	 * and airport rows only get a click listener, so they never build the choice list dialog.
	 */
	public void setModelItem(ModelItem modelItem, boolean needSetData) {
		this.modelItem = modelItem;
		if (this.modelItem == null || this.modelItem.Model == null)
			return;
		fieldName = this.modelItem.Model.FieldName;
		controlTypeId = this.modelItem.Model.ControlTypeId;
		fieldValue = FieldUtil.getFieldValue(this.modelItem.Model.FieldName);
		if (FieldUtil.isIdentifyPeriod(fieldValue)) {
			initIdentifyPeriod();
		} else {
			updateView();
			if (FieldUtil.isJobField(fieldValue)
					|| FieldUtil.isProvinceField(fieldValue)
					|| FieldUtil
							.isInsurantPropertyAddress(fieldValue)
					|| FieldUtil.isBankProvince(fieldValue)
					|| FieldUtil.isAirportField(fieldValue)) {
				setOnClickListener(this);
			} else if ((FieldUtil.isDestinationField(fieldValue))
					&& destinationMode > 0) {
				initDestinationDialog();
			} else if (this.modelItem.Childs != null
					&& this.modelItem.Childs.size() > 0) {
				iconView.setVisibility(View.VISIBLE);
				initListDialog();
				// With needSetData, the first child is shown and stored directly, without
				// broadcasts or the change listener.
				if (needSetData) {
					contentView.setText(this.modelItem.Childs.get(0).Name);
					value = this.modelItem.Childs.get(0);
				}
			}
			updateBroadcastFlags();
		}
	}

	public void setData(ModelItem modelItem) {
		setModelItem(modelItem, false);
	}

	/** A row without a model: a title, its content and the arrow icon. */
	public void setData(CharSequence title, String content, boolean showIcon) {
		titleView.setText(title);
		contentView.setText(content);
		iconView.setVisibility(showIcon ? View.VISIBLE : View.GONE);
	}

	public void select() {
		setSelected(true);
	}

	/**
	 * Needs setModelItem to have run with a non-null item. Goes through selectOption so broadcasts
	 * and the change listener fire. A field with exactly one option is locked afterwards.
	 */
	public void selectDefaultChild() {
		if (modelItem.Childs != null && modelItem.Childs.size() > 0) {
			selectOption(modelItem.Childs.get(0));
			if (modelItem.Childs.size() == 1) {
				setClickable(false);
			}
		}
	}

	/**
	 * Relationship rows of insure type 20 listen for the insured birthday broadcast. Other
	 * relationship rows check the cached birth date once: a date not of age narrows the list to
	 * father/mother entries. When a sex is preset, the list holds only the preset child, which
	 * updateView stored in value just before.
	 */
	private void initListDialog() {
		listDialog = new DialogList(context);
		listDialog.setTitleText(modelItem.Model.Name);
		insureAdapter = new DialogInsureAttrAdapter(context);
		refreshChildList();
		if (FieldUtil.isRelationshipField(fieldValue)) {
			if (insureType == 20) {
				needReceiveBroadcast = true;
				registerLocalReceiver();
			} else {
				String birthday = InsureDataCache.getBirthDate();
				if (!TextUtils.isEmpty(birthday)
						&& !DateUtils.isOfAge(birthday)) {
					updateFatherMotherList();
				}
			}
		}

		if (!TextUtils.isEmpty(restrictedSexName)) {
			List<ModelLite> items = new ArrayList<ModelLite>();
			items.add((ModelLite) value);
			insureAdapter.set(items);
		}
		listDialog.setAdapter(insureAdapter);
		listDialog.setItemClickListener(this);
		setOnClickListener(this);
	}

	/**
	 * Entries are picked by name through FieldUtil; the subset is built only once, so later
	 * changes to Childs are not reflected.
	 */
	public void updateFatherMotherList() {
		if (fatherMotherList == null) {
			fatherMotherList = new ArrayList<ModelLite>();
			for (ModelLite item : modelItem.Childs) {
				if (FieldUtil.isFatherOrMotherRelationship(item.Name)) {
					fatherMotherList.add(item);
				}
			}
		}
		if (insureAdapter != null) {
			insureAdapter.set(fatherMotherList);
		}
	}

	/**
	 * Restores the full option list, used when a birthday broadcast says the insured is of age.
	 */
	public void refreshChildList() {
		insureAdapter.set(modelItem.Childs);
	}

	/**
	 * The confirm callback ignores the name it is given and reads the adapter's selected names as
	 * one String, which becomes the row's value.
	 */
	private void initDestinationDialog() {
		destinationDialog = new DialogDestinationList(context);
		destnAdapter = new DialogDestnAttrAdapter(context);
		destnAdapter.setSingleChoice(destinationSingleChoice);
		destnAdapter.setItems(InsureDataCache.destinationList);
		destinationDialog.setAdapter(destnAdapter);
		destinationDialog
				.setConfirmListener(new DialogDestinationList.DestinationSelectListener() {
					@Override
					public void select(String destinationName) {
						value = destnAdapter.getSelectedNames();
						contentView.setText((String) value);
					}
				});
		setOnClickListener(this);
	}

	/**
	 * Replaces every "-" with a space, e.g. "Office-Clerk" becomes "Office Clerk". Null or empty
	 * text is returned unchanged.
	 */
	public String formatDisplayText(String text) {
		if (!TextUtils.isEmpty(text)) {
			return text.replaceAll("-", " ");

		} else
			return text;
	}

	/**
	 * Accumulates the path picked during one drill-down through the job tree; showJobDialog resets
	 * it to null.
	 */
	private JobBaseBean selectedJob = null;
	/**
	 * Each tap appends the item to the path. Picking Id "3", then "31", then "310" gives Id
	 * "3-31-310" and a Name joined the same way, while Level is that of the deepest item. An item
	 * with children replaces the list and keeps the dialog open. A leaf stores the whole path as
	 * value and closes. isJobPathValid later walks this same dash-separated Id.
	 */
	private AdapterView.OnItemClickListener jobItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			JobBaseBean item = (JobBaseBean) jobAdapter.getItem(position);
			if (selectedJob == null) {
				selectedJob = new JobBaseBean();
				selectedJob.Name = item.Name;
				selectedJob.Id = item.Id;
				selectedJob.Code = item.Code;
				selectedJob.Level = item.Level;
			} else {
				selectedJob.Name += "-" + item.Name;
				selectedJob.Id += "-" + item.Id;
				selectedJob.Code += "-" + item.Code;
				selectedJob.Level = item.Level;
			}
			listDialog.setTitleText(formatDisplayText(selectedJob.Name));
			if (item.Childs != null && item.Childs.size() > 0)
				updateJobList(item.Childs);
			else {
				value = selectedJob;
				contentView.setText(formatDisplayText(selectedJob.Name));
				listDialog.dismiss();
			}
		}
	};

	/**
	 * The shared list dialog is created here for job fields only, because setModelItem never
	 * builds the choice list for them. Each opening restarts from the top of
	 * InsureDataCache.jobList with the field name as title.
	 */
	public void showJobDialog() {
		if (listDialog == null) {
			listDialog = new DialogList(context);
			listDialog.showTitle();
			jobAdapter = new DialogJobAdapter(context);
			listDialog.setAdapter(jobAdapter);
			listDialog.setItemClickListener(jobItemListener);
		}
		selectedJob = null;
		listDialog.setTitleText(modelItem.Model.Name);
		updateJobList(InsureDataCache.jobList);
	}

	/**
	 * Swaps in the given level; the dialog is shown only if not already visible, so drilling down
	 * keeps one dialog on screen.
	 */
	public void updateJobList(List<JobBaseBean> list) {
		jobAdapter.set(list);
		if (!listDialog.isShowing())
			listDialog.show();
	}

	/**
	 * Nothing opens while regionListExtra has not been loaded.
	 */
	public void showInsurantAddressPicker() {
		if (InsureDataCache.regionListExtra != null) {
			showAreaPicker(InsureDataCache.regionListExtra);
		}
	}

	/** 创建“开户行省份”或“送达省份”Picker */
	public void showBankProvincePicker() {
		if (FieldUtil.isBankProvince(fieldValue)) {
			if (InsureDataCache.regionListSecondary != null) {
				showAreaPicker(InsureDataCache.regionListSecondary);
			}
		} else {
			showAreaPicker(InsureDataCache.regionList);
		}
	}

	/** 创建“地址选择器” */
	public void showAreaPicker(List<RegionBaseBean> list) {
		if (areaPickerDialog == null) {
			areaPickerDialog = new AreaPickerDialog(context);
			areaPickerDialog.setRegionList(list);
			areaPickerDialog.setTitleText("选择" + modelItem.Model.Name);
			areaPickerDialog
					.setOptionsSelectListener(new OptionsPicker.AreaSelectListener() {
						@Override
						public void onOptionsSelect(RegionBaseBean bean) {
							if (bean != null) {
								if (FieldUtil
										.isInsurantPropertyAddress(fieldValue)) {
									value = bean.text;
								} else {
									value = bean;
								}
								contentView.setText(formatDisplayText(bean.text));
							}
							areaPickerDialog.dismiss();
						}
					});
		}
		if (!areaPickerDialog.isShowing()) {
			areaPickerDialog.show();
			// Preselection runs after show and only when value already holds a RegionBaseBean, so
			// property address rows, which store a String, always open unselected.
			if (value != null && value instanceof RegionBaseBean) {
				areaPickerDialog.setSelectedRegion((RegionBaseBean) value);
			}
		}
	}

	public void setTitle(String str) {
		titleView.setText(str);
	}

	public void setContentText(String text) {
		contentView.setText(text);
	}

	public void setContentTextInputType(int type) {
		contentView.setInputType(type);
	}

	public String getContentText() {
		return contentView.getText().toString();
	}

	public void setContextTextColor(int color) {
		contentView.setTextColor(color);
	}

	/**
	 * A confirmed date becomes both the shown text and value, then is broadcast if needed and
	 * reported to the listener (with a null model when none was set). The range is applied after
	 * creation because setDatePickerLimit ignores a missing picker.
	 */
	public void initBirthdayPicker() {
		datePicker = new DatePickerDialog(context);
		datePicker.initWithString(defaultDate,
				new DatePickerDialog.OkClickListener() {
					@Override
					public void onOkClickListener(String datePickerValue) {
						contentView.setText(datePickerValue);
						value = datePickerValue;
						if (needSendBroadcast)
							sendValueBroadcast();
						if (dataChangeListener != null) {
							if (modelItem != null) {
								dataChangeListener.onDataChanged(
										modelItem.Model, value);
							} else {
								dataChangeListener.onDataChanged(null, value);
							}
						}
					}
				});
		updateDatePickerLimit();
	}

	@Deprecated
	public void setMinDate(long datetime) {
		datePicker.setMinDate(datetime);
	}

	@Deprecated
	public void setMaxDate(long datetime) {
		datePicker.setMaxDate(datetime);
	}

	public void setNumData(int max) {
		numberEditView.setNumText(max);
	}

	/**
	 * Number and email boxes start hidden and each control type shows its own view. Destination
	 * fields in dialog mode take the first branch whatever their control type.
	 */
	public void updateView() {
		titleView.setText(modelItem.Model.Name);
		numberEditView.setVisibility(View.GONE);
		emailEditText.setVisibility(View.GONE);
		String hint = FieldUtil.getHintText(fieldValue, controlTypeId);
		if (FieldUtil.isDestinationField(fieldValue) && destinationMode > 0) {
			editText.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			contentView.setHint(hint);
			setOnClickListener(this);
		} else {
			switch (controlTypeId) {
			case 1:
			case 2:
			case 3:
			case 14:
				editText.setVisibility(View.GONE);
				contentView.setVisibility(View.VISIBLE);
				instructionsLayout.setVisibility(View.GONE);
				expandView.setVisibility(View.GONE);
				contentView.setHint(hint);
				// This field splits clicks: the content area opens the list and the header toggles
				// the instructions, both handled in onClick by view id.
				if (FieldUtil.isProfitReceiveWayField(fieldValue)) {
					expandView.setVisibility(View.VISIBLE);
					fillContentLayout.setOnClickListener(this);
					headLayout.setOnClickListener(this);
				} else {
					setOnClickListener(this);
				}
				// 被保人性别
				if (FieldUtil.isSexField(fieldValue)
						&& ((insureType == 20) || myselfRelation)) {
					String sexText = InsureDataCache.getSexText();
					if (!TextUtils.isEmpty(sexText)) {
						for (ModelLite child : modelItem.Childs) {
							if (sexText.contains(child.Name)) {
								contentView.setText(child.Name);
								value = child;
								restrictedSexName = child.Name;
							}
						}
					}
				}

				break;
			// Email fields use the email box with its own hint; other fields get FieldUtil's
			// setup, focus-loss validation and, for identity numbers, the live text watcher.
			case 4:
			case 5:
				iconView.setVisibility(View.INVISIBLE);
				contentView.setVisibility(View.GONE);
				editText.setVisibility(View.VISIBLE);
				if (FieldUtil.isEmailField(fieldValue)) {
					editText.setVisibility(View.GONE);
					emailEditText.setVisibility(View.VISIBLE);
					emailEditText.setShowEmailHint(true);
					emailEditText.sethintText(hint);
					emailEditText.setOnFocusChangeListener(focusListener);
				} else {
					editText.setHint(hint);
					FieldUtil.initEditText(fieldValue, editText);
					editText.setOnFocusChangeListener(focusListener);
					if (FieldUtil.isIdentifyNumberField(fieldValue)) {
						editText.addTextChangedListener(identifyTextWatcher);
					}
				}
				if (FieldUtil.isProportionFieldName(fieldName)) {
					remarkView.setVisibility(View.VISIBLE);
					remarkView.setText("%");
				}
				if (FieldUtil.isTxtRenewalPayName(fieldValue)) {
					editText.setEnabled(false);
				}
				break;
			// Date rows show the picked date as text; initBirthdayPicker creates the picker that
			// onClick opens.
			case 20:
				editText.setVisibility(View.GONE);
				contentView.setVisibility(View.VISIBLE);
				iconView.setImageResource(R.drawable.ico_tili);
				contentView.setHint(hint);
				setOnClickListener(this);
				initBirthdayPicker();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		hideError();
		if (periodLayout != null && periodLayout.isShown()) {
			switch (view.getId()) {
			case R.id.tv_identify_period_type:
				periodTypeView.setSelected(!periodTypeView.isSelected());
				if (periodTypeView.isSelected()) {
					periodEndView.setEnabled(false);
				} else {
					periodEndView.setEnabled(true);
				}
				break;
			case R.id.tv_identify_period_start:
				datePicker.show();
				break;
			case R.id.tv_identify_period_end:
				endDatePicker.show();
				break;
			default:
				break;
			}
		} else if (controlTypeId == 20) {
			if (datePicker != null) {
				datePicker.show();
			}
		} else if (FieldUtil.isJobField(fieldValue)) {
			showJobDialog();
		} else if (FieldUtil.isProvinceField(fieldValue)
				|| FieldUtil.isBankProvince(fieldValue)
				|| FieldUtil.isddlReceiverProvinceAndCity(fieldValue)) {
			showBankProvincePicker();
		} else if (FieldUtil.isInsurantPropertyAddress(fieldValue)) {
			showInsurantAddressPicker();
		} else if (FieldUtil.isDestinationField(fieldValue)) {
			if (destinationDialog != null && !destinationDialog.isShowing())
				destinationDialog.show();
		} else if (FieldUtil.isAirportField(fieldValue)) {
			showAirportDialog();
		} else if (listDialog != null && !listDialog.isShowing()) {
			// The header click flips both the arrow image and the instructions visibility, reading
			// the current visibility before changing it.
			if (FieldUtil.isProfitReceiveWayField(fieldValue)) {
				switch (view.getId()) {
				case R.id.ll_fill_content:
					listDialog.show();
					break;
				case R.id.ll_model_head:
					expandView
							.setBackgroundResource(instructionsLayout
									.getVisibility() == View.VISIBLE ? R.drawable.ic_arrow_down
									: R.drawable.ic_arrow_up_red);
					instructionsLayout
							.setVisibility(instructionsLayout.getVisibility() == View.VISIBLE ? View.GONE
									: View.VISIBLE);
					break;
				default:
					break;
				}
			} else {
				listDialog.show();
			}
		}
	}

	private OnClickListener contactClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			openContacts();
		}
	};

	/**
	 * Text-entry rows and period rows read their views. Every other row keeps the value set
	 * earlier by a dialog or setter. Checks run in order: FieldUtil.VerifyText, then the birthday
	 * range, then the sex restriction, then name and duplicate checks for String values. Each
	 * later check can only turn a passing result into a failure. Calling this also shows or hides
	 * the error view and replaces the stored checkResult.
	 */
	public CheckAttrReqBean getResult() {
		if (FieldUtil.isIdentifyPeriod(fieldValue)) {
			if (periodTypeView.isSelected()) {
				// A selected type view means start date only; otherwise the value is "start|end",
				// the format setDefaultIdentifyPeriod splits.
				value = periodStartView.getText();
			} else {
				value = periodStartView.getText() + "|"
						+ periodEndView.getText();
			}
		} else {
			switch (controlTypeId) {
			case 4:
			case 5:
				if (FieldUtil.isEmailField(fieldValue)) {
					value = emailEditText.getTextWithHint();
				} else if ((FieldUtil.isDestinationField(fieldValue))
						&& destinationMode > 0) {
					// nothing
				} else {
					FieldUtil.initEditText(fieldValue, editText);
					value = editText.getText().toString();
				}
				break;
			default:
				break;
			}
		}
		checkResult = FieldUtil.VerifyText(fieldValue, controlTypeId, value,
				identifyType);
		if (controlTypeId == 20
				&& FieldUtil.isBirthField(fieldValue) && checkResult.isCheckOK) {// 生日
			// Runs only after the basic check passes; parseDate yielding -1 becomes the age format
			// error.
			String err = validateBirthday(DateUtils.parseDate((String) value));
			if (!TextUtils.isEmpty(err)) {
				checkResult.isCheckOK = false;
				checkResult.mCheckMsg = err;
			}
		}
		if (FieldUtil.isSexField(fieldValue)
				&& !TextUtils.isEmpty(restrictedSexName) && value != null) {
			if (!restrictedSexName.equals(((ModelLite) value).Name)) {
				checkResult.isCheckOK = false;
				checkResult.mCheckMsg = "被保人限制为" + restrictedSexName + "性";
			}
		}
		// ModelLite, JobBaseBean and other non-String values skip the name and duplicate checks.
		if (value instanceof String) {
			onNameVerified(checkResult, (String) value);
			checkSameName(checkResult, (String) value);
			checkSameCard(checkResult, identifyType, (String) value);
		}
		if (!checkResult.isCheckOK) {
			setErrorView(checkResult.mCheckMsg);
		} else {
			hideError();
		}
		// The record carries a null model when no model item was set, and the raw value whatever
		// its type.
		AttrReqBean checkRec = new AttrReqBean();
		if (modelItem != null)
			checkRec.model = modelItem.Model;
		checkRec.result = value;
		checkResult.mCheckRec = checkRec;
		return checkResult;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
		String current = contentView.getText().toString();
		if (!((ModelLite) insureAdapter.getItem(index)).Name.equals(current))
			selectOption((ModelLite) insureAdapter.getItem(index));
		if (listDialog != null)
			listDialog.dismiss();
	}

	/**
	 * A null choice is ignored. Otherwise it needs modelItem set, since the change listener gets
	 * modelItem.Model. The auto renewal broadcast depends on fieldName, not on needSendBroadcast.
	 */
	public void selectOption(ModelLite model) {
		if (model != null) {
			contentView.setText(model.Name);
			value = model;
			if (needSendBroadcast) {
				sendValueBroadcast();
			}
			if (FieldUtil.isAutoRenewal(fieldName)) {// 委托续投标志
				sendAutoRenewalBroadcast();
			}
			if (dataChangeListener != null) {
				dataChangeListener.onDataChanged(modelItem.Model, value);
			}
		}
	}

	public interface OnDataChangeListener {
		void onDataChanged(Model model, Object data);
	}

	/**
	 * FieldUtil decides both flags by field code; birth fields of insurant rows (type 20) always
	 * send so relationship rows can react. Registration happens here only when receiving is
	 * needed.
	 */
	public void updateBroadcastFlags() {
		needReceiveBroadcast = FieldUtil
				.isNeedReceiverBrodercast(fieldValue);
		needSendBroadcast = FieldUtil.isNeedSendBrodercast(fieldValue);
		if (FieldUtil.isBirthField(fieldValue)
				&& insureType == 20) {
			needSendBroadcast = true;
		}
		if (needReceiveBroadcast) {
			registerLocalReceiver();
		}
	}

	/**
	 * Returns null when the date passes. -1 means the date could not be read. A fixed insured
	 * birthday must match exactly and returns at once. Limits allow slack at the edges: a value
	 * outside the millis range still passes if its formatted day equals a bound's formatted day.
	 * For example, a bound at midday and a birthday at midnight on the same day is below by millis
	 * but passes.
	 */
	public String validateBirthday(long value) {
		String error = null;
		if (value == -1) {
			error = "年龄格式不对";
		} else {
			if (!TextUtils.isEmpty(insuredBirthday)) {
				String birthday = DateUtils.formatDate(value);
				if (!insuredBirthday.equals(birthday)) {
					return context
							.getString(R.string.ins_birthday_is_error);
				}
			}
			if (insureType == 10) {
				if (InsureDataCache.applicantBirthLimit != null) {
					if (value > InsureDataCache.applicantBirthLimit[1]
							|| value < InsureDataCache.applicantBirthLimit[0]) {
						String text = DateUtils.formatDate(value);
						if (!text.equals(DateUtils
								.formatDate(InsureDataCache.applicantBirthLimit[1]))
								&& !text.equals(DateUtils
										.formatDate(InsureDataCache.applicantBirthLimit[0]))) {
							error = "投保人未满18周岁，或不在本产品承保年龄范围";
						}
					}
				}
			} else if (insureType == 20) {
				if (InsureDataCache.insurantBirthLimit != null) {
					if (value > InsureDataCache.insurantBirthLimit[1]
							|| value < InsureDataCache.insurantBirthLimit[0]) {
						String text = DateUtils.formatDate(value);
						if (!text.equals(DateUtils
								.formatDate(InsureDataCache.insurantBirthLimit[1]))
								&& !text.equals(DateUtils
										.formatDate(InsureDataCache.insurantBirthLimit[0]))) {
							error = "不在本产品承保年龄范围";
						}
					}
				}
			}
		}
		return error;
	}

	/**
	 * Runs when a received identity type or number changes. For ID cards, the number row
	 * re-verifies and rebroadcasts, while sex and birth rows parse a valid card to fill themselves
	 * and lock. An invalid card changes nothing. For other types, only the number row re-verifies,
	 * and the row is unlocked again.
	 */
	private void updateIdentifyState() {
		LogUtil2.logInfo(this, "updateBroder");
		boolean needErrorShow = true;
		if (FieldUtil.isIDCard(identifyType)) {
			if (!TextUtils.isEmpty(identifyNumber)) {
				if (FieldUtil.isIdentifyNumberField(fieldValue)) {// 证件件号
					checkResult = FieldUtil.VerifyText(fieldValue,
							controlTypeId, identifyNumber, identifyType);
					checkSameCard(checkResult, identifyType, identifyNumber);
					if (checkResult.isCheckOK) {
						sendValueBroadcast();
						hideError();
					} else {
						setErrorView(checkResult.mCheckMsg);
					}
				} else if (FieldUtil.isSexField(fieldValue)
						|| FieldUtil.isBirthField(fieldValue)) {// 性别和出生日期
					IdCardValidator idCardValidator = IdCardValidator
							.getInstance();
					if (idCardValidator.verify(identifyNumber)) {
						IdCardInfo idCardInfo = IdCardParser
								.parse(identifyNumber);
						needErrorShow = false;
						if (FieldUtil.isBirthField(fieldValue)) {
							long age = DateUtils.toMillis(idCardInfo.getYear(),
									idCardInfo.getMonth() - 1, idCardInfo.getDay());
							String error = validateBirthday(age);
							if (TextUtils.isEmpty(error)) {
								String text = DateUtils.formatDate(age);
								contentView.setText(text);
								value = text;
								if (needSendBroadcast)
									sendValueBroadcast();
							} else {
								// A card-derived birthday outside the limits is shown as an error
								// and the field is emptied, so a stale date is not kept.
								needErrorShow = true;
								// 由身份证输入生成的错误信息，直接显示；并清除现有输入
								setErrorView(error);
								contentView.setText("");
								value = "";
							}
						} else if (FieldUtil.isSexField(fieldValue)) {
							// With a preset sex, a card of the other sex empties the row and shows
							// the restriction message; a matching card stores the child with that
							// name.
							if (!TextUtils.isEmpty(restrictedSexName)) {
								String msg = null;
								if (idCardInfo.getSex().equals(
										restrictedSexName)) {
									contentView
											.setText(idCardInfo.getSex());
									for (ModelLite child : modelItem.Childs) {
										if (idCardInfo.getSex().equals(
												child.Name)) {
											value = child;
											needErrorShow = false;
											break;
										}
									}
								} else {
									needErrorShow = true;
									msg = context.getString(
											R.string.insure_sex_is_error,
											restrictedSexName,
											restrictedSexName);
								}
								if (needErrorShow) {
									contentView.setText("");
									value = null;
									setErrorView(msg);
								}
							} else {
								contentView
										.setText(idCardInfo.getSex());
								for (ModelLite child : modelItem.Childs) {
									if (idCardInfo.getSex().equals(
											child.Name)) {
										value = child;
										needErrorShow = false;
										break;
									}
								}
							}
						}
						if (!needErrorShow)
							hideError();
						// The row locks whenever the card verifies, even when the derived value
						// was rejected above.
						setEnabled(false);
					}
				}
			}
		} else {
			if (!TextUtils.isEmpty(identifyNumber)) {
				if (FieldUtil.isIdentifyNumberField(fieldValue)) {// 证件件号
					checkResult = FieldUtil.VerifyText(fieldValue,
							controlTypeId, identifyNumber, identifyType);
					checkSameCard(checkResult, identifyType, identifyNumber);
					if (checkResult.isCheckOK) {
						sendValueBroadcast();
						hideError();
					} else {
						setErrorView(checkResult.mCheckMsg);
					}
				}
			}
			setEnabled(true);
		}
	}

	/**
	 * All rows share one action, so each receiver also gets its own row's broadcasts; onReceive
	 * filters them by field code.
	 */
	public void registerLocalReceiver() {
		LocalBroadcastManager.getInstance(context).registerReceiver(
				localReceiver,
				new IntentFilter("local_brodercast_action"));
	}

	/**
	 * getResult runs here, so sending also re-validates and updates this row's error view. The
	 * result and the insure type travel together, and receivers read the result with
	 * getSerializableExtra.
	 */
	public void sendValueBroadcast() {
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
				.getInstance(context);
		Intent intent = new Intent();
		intent.setAction("local_brodercast_action");
		intent.putExtra("value", getResult());
		intent.putExtra("type", insureType);
		localBroadcastManager.sendBroadcast(intent);
	}

	public void sendAutoRenewalBroadcast() {
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
				.getInstance(context);
		Intent intent = new Intent();
		intent.setAction("local_brodercast_auto_renewal");
		intent.putExtra("value", getResult());
		localBroadcastManager.sendBroadcast(intent);
	}

	/**
	 * Splits on an escaped pipe because String.split takes a regex; "start" alone sets only the
	 * start view. Needs initIdentifyPeriod to have created the views.
	 */
	public void setDefaultIdentifyPeriod(String idperiod1) {
		if (!TextUtils.isEmpty(idperiod1)) {
			String[] ids = idperiod1.split("\\|");
			if (ids != null) {
				periodStartView.setText(ids[0]);
				if (ids.length > 1) {
					periodEndView.setText(ids[1]);
				}
			}
		}
	}

	public void setDefaultData(CheckAttrReqBean data) {
		if (data == null || data.mCheckRec == null) {
			return;
		}
		setDefaultDataByResult(data.mCheckRec.result);
	}

	/**
	 * Restores a saved result and checks it against the data loaded now. Jobs and regions whose id
	 * path is no longer found are cleared, as are choices whose name is not among Childs. Any
	 * exception, for example a result of a type this field does not expect, is caught and ends the
	 * restore at that point.
	 */
	public void setDefaultDataByResult(Object result) {
		try {
			hideError();
			value = result;
			if (FieldUtil.isIdentifyPeriod(fieldValue)) { // 证件有效期
				setDefaultIdentifyPeriod((String) value);
			} else {
				switch (controlTypeId) {
				case 1:
				case 2:
				case 3:
					if (FieldUtil.isJobField(fieldValue)) {// 职业
						if (value != null
								&& isJobPathValid(((JobBaseBean) value).Id)) {
							contentView
									.setText(formatDisplayText(((JobBaseBean) value).Name));
						} else {
							value = null;
							contentView.setText("");
						}
					} else if (FieldUtil.isProvinceField(fieldValue)
							|| FieldUtil
									.isBankProvince(fieldValue)
							|| FieldUtil
									.isddlReceiverProvinceAndCity(fieldValue)) {// 省
						// Province rows check against regionList, bank and receiver rows against
						// regionListSecondary, matching the lists showBankProvincePicker opens.
						List<RegionBaseBean> regionList = InsureDataCache.regionListSecondary;
						if (FieldUtil.isProvinceField(fieldValue)) {
							regionList = InsureDataCache.regionList;
						}
						if (value == null || !isRegionPathValid(((RegionBaseBean) value).id, regionList)) {
							value = null;
							contentView.setText("");
						} else {
							contentView
									.setText(formatDisplayText(((RegionBaseBean) value).text));
						}
					} else if (FieldUtil
							.isInsurantPropertyAddress(fieldValue)) {
						contentView.setText((String) value);
					} else if (FieldUtil
							.isAirportField(fieldValue)) {
						if (value != null) {
							contentView
									.setText(((Airports) value).AirportName);
						} else {
							contentView.setText("");
							value = null;
						}
					} else {
						if (value != null && findChildByName(((ModelLite) value).Name) != null) {
							contentView.setText(((ModelLite) value).Name);
						} else {
							contentView.setText("");
							value = null;
						}
					}
					break;
				case 4:
				case 5:
					if (FieldUtil.isEmailField(fieldValue)) {
						emailEditText.setText((String) value);
					}
					// Destination fields in dialog mode show the text on the content view; other
					// fields fill the edit box only with non-empty text.
					if ((FieldUtil.isDestinationField(fieldValue))
							&& destinationMode > 0) {
						contentView.setText((String) value);
					} else {
						if (!TextUtils.isEmpty((String) value)) {
							editText.setText((String) value);
						}
					}
					break;
				case 20:
					contentView.setText((String) value);
					break;
				case 14:
					contentView.setText((String) value);
					break;
				default:
					break;
				}
			}
			// Null and empty-String values are not broadcast, so a blank restore does not reset
			// other rows.
			if (needSendBroadcast && value != null) {
				if (!(value instanceof String)
						|| !TextUtils.isEmpty((String) value)) {
					sendValueBroadcast();
				}
			}
			if (FieldUtil.isAutoRenewal(fieldName)) {
				sendAutoRenewalBroadcast();
			}
		} catch (Exception ex) {
		}
	}

	public void unregisterLocalReceiver() {
		if (needReceiveBroadcast) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(
					localReceiver);
		}
	}

	public void setNumEnabled(boolean enable) {
		if (numberEditView != null) {
			numberEditView.setEnabled(enable);
		}
	}

	/**
	 * Broadcasts from this row's own field are ignored. Identity number and type updates apply
	 * only from rows with the same insure type; a missing type extra counts as a match. A birthday
	 * reaching a relationship row restores the full list when of age. Otherwise it drops a
	 * non-parent choice and narrows the list to parents.
	 */
	private BroadcastReceiver localReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			CheckAttrReqBean result = (CheckAttrReqBean) intent
					.getSerializableExtra("value");
			int type = intent.getIntExtra("type", insureType);
			if (result != null) {
				int fieldIdForReceived = FieldUtil
						.getFieldValue(result.mCheckRec.model.FieldName);
				if (fieldIdForReceived != fieldValue) {
					if (FieldUtil.isIdentifyNumberField(fieldIdForReceived)) {// 证件号码
						if (type == insureType) {
							String identifyNumberDefault = (String) result.mCheckRec.result;
							if (identifyNumber == null
									|| !identifyNumber
											.equals(identifyNumberDefault)) {
								identifyNumber = identifyNumberDefault;
								updateIdentifyState();
							}
						}
					} else if (FieldUtil
							.isIdentifyTypeField(fieldIdForReceived)) {// 证件类型
						if (type == insureType) {
							// The type arrives as a ModelLite whose Value must parse as an int; a
							// non-numeric Value throws NumberFormatException.
							int identifyTypeDefault = Integer
									.parseInt(((ModelLite) result.mCheckRec.result).Value);
							if (identifyType != identifyTypeDefault) {
								identifyType = identifyTypeDefault;
								updateIdentifyState();
							}
						}
					} else if (FieldUtil
							.isBirthField(fieldIdForReceived)
							&& FieldUtil
									.isRelationshipField(fieldValue)) {// 被保人生日
						if (DateUtils
								.isOfAge((String) result.mCheckRec.result)) {
							refreshChildList();
						} else {
							if (value != null) {
								if (!FieldUtil.isFatherOrMotherRelationship(((ModelLite) value).Name)) {
									value = null;
									contentView.setText("");
								}
							}
							updateFatherMotherList();
						}
					}
				}
			}
		}
	};

	/**
	 * Gaining focus clears the error. Losing focus re-validates the typed text, adds the name and
	 * duplicate checks, and shows any failure. A passing result hides nothing, because the error
	 * was already cleared on focus gain.
	 */
	private OnFocusChangeListener focusListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			String inputValue = null;
			if (view instanceof WithEmailHintEditText) {
				inputValue = ((WithEmailHintEditText) view).getTextWithHint();
			} else if (view instanceof EditText) {
				inputValue = ((EditText) view).getText().toString();
			}
			if (hasFocus) {
				hideError();
			} else {
				checkResult = FieldUtil.VerifyText(fieldValue, controlTypeId,
						inputValue, identifyType);
				checkSameName(checkResult, inputValue);
				checkSameCard(checkResult, identifyType, inputValue);
				onNameVerified(checkResult, inputValue);
				if (!checkResult.isCheckOK) {
					setErrorView(checkResult.mCheckMsg);
				}
			}
		}
	};

	/**
	 * Does nothing here; getResult and the focus listener call it with the current result and
	 * text, so an override can add its own name check.
	 */
	public void onNameVerified(CheckAttrReqBean checkResult, String inputValue) {
	};

	/**
	 * Request code 2 starts the contacts screen with the intent_data extra set; the result goes
	 * back to the hosting activity.
	 */
	private void openContacts() {
		((BaseActivity) context).putExtra("intent_data", true);
		((BaseActivity) context).startActivityForResult(ACT_MyContacts.class,
				2);
	}

	/**
	 * Returns the first child whose name equals the given one exactly, or null when there is none
	 * or no children.
	 */
	public ModelLite findChildByName(String name) {
		if (modelItem.Childs != null) {
			for (ModelLite model : modelItem.Childs) {
				if (model.Name.equals(name)) {
					return model;
				}
			}
		}
		return null;
	}

	/**
	 * Choice rows apply the named child through selectOption, so listeners and broadcasts fire; an
	 * unknown name returns with nothing changed. For date rows the name is a millis string, e.g.
	 * "86400000" is formatted as a date, and a non-numeric string returns early. Any non-null
	 * value is then validated and broadcast only if it passes.
	 */
	public void setDefaultDataByName(String name) {
		switch (controlTypeId) {
		case 1:
		case 2:
		case 3:
			ModelLite res = findChildByName(name);
			if (res != null) {
				value = res;
				selectOption(res);
			} else {
				return;
			}
			break;
		case 4:
		case 5:
			value = (String) name;
			if (FieldUtil.isEmailField(fieldValue)) {
				emailEditText.setText((String) value);
			} else {
				editText.setText((String) value);
			}
			break;
		case 20:// 日期选择器
			if (!TextUtils.isEmpty(name)) {
				try {
					value = DateUtils.formatDate(Long.parseLong(name));
					contentView.setText((String) value);
				} catch (Exception e) {
					return;
				}
			}
			break;
		default:
			break;
		}
		if (value != null) {
			CheckAttrReqBean result = getResult();
			if (result.isCheckOK && needSendBroadcast) {
				sendValueBroadcast();
			}
		}
	}

	public ModelLite findChildByValue(String value) {
		if (modelItem.Childs != null) {
			for (ModelLite model : modelItem.Childs) {
				if (model.Value.equals(value)) {
					return model;
				}
			}
		}
		return null;
	}

	/**
	 * Like setDefaultDataByName but matches on Value and sets the text directly, so no change
	 * listener or auto renewal broadcast fires for choice rows.
	 */
	public void setDefaultDataByValue(String _value) {
		switch (controlTypeId) {
		case 1:
		case 2:
		case 3:
			ModelLite res = findChildByValue(_value);
			if (res != null) {
				value = res;
				contentView.setText(((ModelLite) value).Name);
			} else {
				return;
			}
			break;
		case 4:
		case 5:
			value = (String) _value;
			if (FieldUtil.isEmailField(fieldValue)) {
				emailEditText.setText((String) value);
			} else {
				editText.setText((String) value);
			}
			break;
		case 20:// 日期选择器
			if (!TextUtils.isEmpty(_value)) {
				try {
					value = DateUtils.formatDate(Long.parseLong(_value));
					contentView.setText((String) value);
				} catch (Exception e) {
					return;
				}
			}
			break;
		default:
			break;
		}
		if (value != null) {
			CheckAttrReqBean result = getResult();
			if (result.isCheckOK && needSendBroadcast) {
				sendValueBroadcast();
			}
		}
	}

	/**
	 * Walks a dash path level by level: "3-31-310" must find 3 at the top of jobList, 31 among its
	 * children and 310 among theirs. Any missing step gives false. A null path or unloaded job
	 * list counts as valid.
	 */
	private boolean isJobPathValid(String idPath) {
		if (idPath != null && InsureDataCache.jobList != null) {
			String[] idArray = idPath.split("-");
			if (idArray != null && idArray.length > 0) {
				List<JobBaseBean> list = InsureDataCache.jobList;
				for (String id : idArray) {
					JobBaseBean result = findJobById(id, list);
					if (result != null) {
						list = result.Childs;
					} else {
						return false;
					}
				}
			}
		}
		return true;
	}

	public JobBaseBean findJobById(String id, List<JobBaseBean> list) {
		if (list != null) {
			for (JobBaseBean model : list) {
				if (id.equals(model.Id)) {
					return model;
				}
			}
		}
		return null;
	}

	/**
	 * Same level-by-level walk over region children; a null path or list counts as valid.
	 */
	private boolean isRegionPathValid(String idPath, List<RegionBaseBean> list) {
		if (idPath != null && list != null) {
			String[] idArray = idPath.split("-");
			if (idArray != null && idArray.length > 0) {
				for (String id : idArray) {
					RegionBaseBean result = findRegionById(id, list);
					if (result != null) {
						list = result.children;
					} else {
						return false;
					}
				}
			}
		}
		return true;
	}

	public RegionBaseBean findRegionById(String id, List<RegionBaseBean> list) {
		if (list != null) {
			for (RegionBaseBean model : list) {
				if (id.equals(model.id)) {
					return model;
				}
			}
		}
		return null;
	}

	/**
	 * Checks only ID card numbers of 15 or 18 characters. A passing number is broadcast at once.
	 * Failures are shown only at 18, so an 18-character number passing through 15 typed characters
	 * raises no error. Any other length or type clears the error.
	 */
	public TextWatcher identifyTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (FieldUtil.isIdentifyNumberField(fieldValue)) {
				identifyNumber = s.toString();
				if (FieldUtil.isIDCard(identifyType)
						&& (identifyNumber.length() == 15 || identifyNumber
								.length() == 18)) {
					checkResult = FieldUtil.VerifyText(fieldValue,
							controlTypeId, identifyNumber, identifyType);
					checkSameCard(checkResult, identifyType, identifyNumber);
					if (checkResult.isCheckOK) {
						sendValueBroadcast();
						hideError();
					} else if (identifyNumber.length() == 18) {
						setErrorView(checkResult.mCheckMsg);
					}
				} else {
					hideError();
				}
			}
		}
	};

	/**
	 * Built once on first open with the city airport list loaded then; later changes to that cache
	 * are not picked up.
	 */
	private void showAirportDialog() {
		if (airportDialog == null) {
			airportDialog = new DialogAirportList(context);
			airportAdapter = new DialogAirportAttrAdapter(context);
			airportAdapter.setItems(InsureDataCache.cityAirportList);
			airportDialog.setAdapter(airportAdapter);
			airportDialog
					.setSelectListener(new DialogAirportList.AirportSelectListener() {
						@Override
						public void select(Airports item) {
							if (item != null) {
								value = item;
								contentView.setText(item.AirportName);
							}
						}
					});
			airportDialog.setTitle("请选择");
		}
		airportDialog.show();
	}

	/**
	 * Only the CName field reacts; its icon switches to the contacts image and opens contacts on
	 * tap.
	 */
	public void setShowContactSelectIcon(boolean isShowContactSelectIcon) {
		if (isShowContactSelectIcon) {
			if (FieldUtil.isCNameField(fieldValue)) {
				iconView.setVisibility(View.VISIBLE);
				iconView.setImageResource(R.drawable.ic_comment_man);
				iconView.setOnClickListener(contactClickListener);
			}
		} else {
			if (FieldUtil.isCNameField(fieldValue)) {
				iconView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Clearing the edit boxes' focus fires focusListener with hasFocus false, so clearing focus on
	 * the row also validates its typed text.
	 */
	@Override
	public void clearFocus() {
		super.clearFocus();
		if (editText != null) {
			editText.clearFocus();
		}
		if (emailEditText != null) {
			emailEditText.clearFocus();
		}
		errorView.setFocusable(true);  
		errorView.setFocusableInTouchMode(true);
	}

	public void setVerifySame(ArrayList<VerifySameBean> verifySameList) {
		this.verifySameList = verifySameList;
	}

	/**
	 * Acts only on a passing result for the CName field; the first matching entry supplies the
	 * message and ends the scan.
	 */
	public void checkSameName(CheckAttrReqBean checkResult,
			String verifyValue) {
		if (checkResult.isCheckOK && FieldUtil.isCNameField(fieldValue)) {
			if (verifySameList != null && verifySameList.size() > 0) {
				for (VerifySameBean item : verifySameList) {
					if (item.isSameCName(verifyValue)) {
						checkResult.isCheckOK = false;
						checkResult.mCheckMsg = item.getCNameMsg();
						return;
					}
				}
			}
		}
	}
	
	/**
	 * The guard reads the stored checkResult while the updates go to the parameter; every caller
	 * in this class passes the stored object, so both refer to the same result.
	 */
	public void checkSameCard(CheckAttrReqBean checkResult, int identifyType, String verifyValue) {
		if (this.checkResult.isCheckOK && FieldUtil.isIdentifyNumberField(fieldValue)) {
			if (verifySameList != null && verifySameList.size() > 0) {
				for (VerifySameBean item : verifySameList) {
					if (item.isSameCard(identifyType, verifyValue)) {
						checkResult.isCheckOK = false;
						checkResult.mCheckMsg = item.getCardErrMsg();
						return;
					}
				}
			}
		}
	}

	/**
	 * Empty input is ignored. Otherwise the birthday is shown, stored and locked, and the icon
	 * hidden; validateBirthday then rejects any other date.
	 */
	public void setInsBirthday(String birthday) {
		if (!TextUtils.isEmpty(birthday)) {
			insuredBirthday = birthday;
			contentView.setText(birthday);
			value = birthday;
			setEnabled(false);
			iconView.setVisibility(View.INVISIBLE);
		}
	}

}
