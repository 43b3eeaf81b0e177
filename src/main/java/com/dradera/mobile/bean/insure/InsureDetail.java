/*
 * Holds the insurance form setup for one plan: names, beneficiary settings, job and airport lists,
 * product attributes, destinations and date and people limits. Three region lists arrive as JSON
 * strings and are parsed lazily by their getters into private cached lists.
 * releaseAreaAndJobData() drops the strings, the caches and the job list together, after which the
 * getters return null until a string is set again.
 */
package com.dradera.mobile.bean.insure;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.response.prodetail.JobBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InsureDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    public String PlanName;// String 计划名称
    public String ProdName;//产品名
    public String InsureDeclareStr;// String 投保须知
    public String Deadline;
    public BeneficiaryModel BeneficiaryModel;// 受益人设置
    public boolean NeedUnderWriting;//是否需要核保
    public int InsurantTypeId;//1：本人，2：妻子/丈夫，3：父母，4：子女，5：亲友
    public int BuyQuota;//（如果保险类型为个人，仅个人和多人有此字段）保险份数
    public ArrayList<JobBaseBean> InsureJobJson;// Job 职业
    public List<CityAirportJson> CityAirportJson;//出发城市
    public String RenewalPayBankAreaJson;//RenewalPayBankArea 续保银行所在开户省市根据接口获取续保银行地址列表
    public List<ModelItem> ProductAttributeAll;// 投保属性列表
    public int HaveDestinationCountry;// 是否需要关联目的地
    public ArrayList<Destination> Destination; //Destination 关联目的地
    public int ForceRenewalType;// 是否续保
    public String InsurantTypeValue;// 弹窗类型值
    public int BeneficiaryTypeId;//受益人类型
    public int TopCategoryId;//产品顶级目录id
    public int FirstOfDate;//观察最早日期
    public int TheLatestOfDate;//观察期最晚日期
    public boolean IsOnlyCountry;//是否仅依赖国籍
    public int MaxPeople;//最大人数
    /**
     * 该分类属性单独拆分
     */
    private List<RegionBaseBean> insureAreaList;
    public String InsureAreaJosn;//【弹窗的Key】 投保地址
    private List<RegionBaseBean> propertyAddressList;
    public String PropertyAddressJson;//【弹窗的Key】 房产地址
    private List<RegionBaseBean> renewalPayBankAreaList;

    /**
     * Clears each JSON string together with its cache: clearing only the cache would let the
     * getter parse again, and clearing only the string would leave the getter returning stale
     * data.
     */
    public void releaseAreaAndJobData(){
        insureAreaList = null;
        InsureAreaJosn = null;
        PropertyAddressJson = null;
        propertyAddressList = null;
        renewalPayBankAreaList = null;
        RenewalPayBankAreaJson = null;
        InsureJobJson = null;
    }

    /**
     * Parses InsureAreaJosn only while the cache is null, so a later change to the string is
     * ignored until the cache is cleared. A null or empty string returns whatever the cache holds,
     * null at first. If parsing yields null, the next call parses again.
     */
    public List<RegionBaseBean> getInsureArea() {
        if (!TextUtils.isEmpty(InsureAreaJosn) && insureAreaList == null) {
            insureAreaList = JsonUtil.fromJson2(InsureAreaJosn, new TypeToken<List<RegionBaseBean>>() {
            });
        }
        return insureAreaList;
    }

    /**
     * Same lazy parse-once rule as getInsureArea, applied to PropertyAddressJson.
     */
    public List<RegionBaseBean> getPropertyAddress() {
        if (!TextUtils.isEmpty(PropertyAddressJson) && propertyAddressList == null) {
            propertyAddressList = JsonUtil.fromJson2(PropertyAddressJson, new TypeToken<List<RegionBaseBean>>() {
            });
        }
        return propertyAddressList;
    }

    /**
     * Same lazy parse-once rule as getInsureArea, applied to RenewalPayBankAreaJson.
     */
    public List<RegionBaseBean> getRenewalPayBankArea() {
        if (!TextUtils.isEmpty(RenewalPayBankAreaJson) && renewalPayBankAreaList == null) {
            renewalPayBankAreaList = JsonUtil.fromJson2(RenewalPayBankAreaJson, new TypeToken<List<RegionBaseBean>>() {
            });
        }
        return renewalPayBankAreaList;
    }

}
