package com.dradera.mobile.bean.insure;

import android.content.Context;

import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.net.base.RequestBean;

import java.util.List;

/**
 * 投保保存
 */
public class SaveInsure extends RequestBean {

    public String EndDate;//否	String	终止日期
    public boolean IsSubmitReview;//是	bool	是否提交审核
    /**
     * Defaults to 1 and is sent unless changed.
     */
    public short SubmitType = 1;//是	short	提交审核类型（同PayType）
    /**
     * Ids are joined with commas, for example "12,15,20". The same format applies to PriceItemId
     * and ProtectItemId.
     */
    public String ProtectItemOptId;//是	string	选择的保障量化id集合，每个保障量化id之间用英文逗号隔开此项不为空的时候，试算接口不为空。
    public String PriceItemValueId;//否	string	选择的投保量化value,value使用逗号分割
    public String PriceItemId;//否	string	选择的投保量化id集合，每个保障量化id之间用英文逗号隔开此项不为空的时候，试算接口不为空。
    public int Id;//是	int	排序ID    
    public boolean IsVerifyInsurantBuyCount = true;//	是	bool	是否验证被保人可买份数(true/验证)，默认是true
    public String PriceKey;//是	string	投保计算key 根据试算Key获取
    public double PreferentialRate;//是	double	优惠率
    public String InsureNum;//	否	string	保险单号 
    /**
     * Private with no accessor, so it always stays 3 unless it is set by reflection.
     */
    private int InsureSource = 3; // 	是	短整型	收集投保渠道数据，2.TUPI;3.外部网站
    public double SettlementPrice;//是	double	折扣结算价（VIP会员价格）
    public String ProtectItemId;//是	string	选择的保障id集合，每个保障 id之间用英文逗号隔开 此项不为空的时候，试算接口不为空。 
    public String NewPriceArgs;  //制定试获得的价格对象需回传到该字段    
    public double Price;//是	double	 
    /**
     * Defaults to the statutory beneficiary, paired with BenefTypeId 1 below.
     */
    public String Beneficiary = "法定受益人";//		法定受益人
    public int BenefTypeId = 1;// 是	int	法定受益人类型Id
    public boolean IsSaveGA = true;//		是否保存Ga  参数根据接口获取
    public int PlanId;//是	int	 
    public String PlanName;//是	string	 
    public int PartnerId;//是	int	代理商ID
    public String StartDate;//		开始日期
    public double Discount = 0;//		优惠券
    public int ProdId;//是	int	产品ＩＤ
    public String ProdName;//是	string	产品名称
    public InsureAttrBean InsApplicant;// 是	InsureAttrBean	投保人【 保存 目前被保人只有一个 多于1个有误】
    public String InsNumType;//		保单批复状态
    public List<InsureAttrBean> InsBeneficiarys;//		受益人
    public int InsSelectTypeId = 21;//		参数根据接口获取
    public List<InsureAttrBean> InsInsurants;//		被保人【 保存 目前被保人只有一个 多于1个有误】
    public InsureAttrBean InsOtherInfo;//		其它信息
    public int CompanyId;//	   是	int	保险公司Id
    public String CompanyName;//		保险公司名称
    public String PartnerName;//		是	代理商名称
    public int ProjectId;//	   是	int	项目ID
    public String Deadline;//	   是	string	保单期限
    public String PlanStamp;//		否	string	记录本次购买商品的时间戳
    public int TotalNum;//		总数量(人数或者证件数量 同Count,为多倍购买的实际购买的份数)
    
    public String Contact;//		是	string	联系人
    public String ContactMob;//		是	string	联系人电话
    
    /**
     * RequestBean needs a Context, so there is no no-arg constructor.
     */
    public SaveInsure(Context context) {
        super(context);
    }
    
    /**
     * Stores a JSON snapshot of nPargs. Later edits to nPargs are not reflected until this is
     * called again. The NewPriceArgs field names form the keys.
     */
    public void setNewPriceArgs(NewPriceArgs nPargs) {
        NewPriceArgs = JsonUtil.toJson(nPargs);
    }
}
