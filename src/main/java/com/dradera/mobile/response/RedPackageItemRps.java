package com.dradera.mobile.response;

import android.text.TextUtils;

import com.dradera.mobile.utils.DateUtils;

public class RedPackageItemRps {
    /**
     * Id : 12345612345;
     * ActivityCode : xxxxxxxx;
     * Price : 99.00;
     * StartTime : 2015/04/20;
     * PassTime : 2016/04/20;
     * State : 0; //0[已过期]、1[未使用]、2[已使用]
     */
    public int Id;
    public String InsureNum;// string 可使用的保单号
    public String EnvelopeId;// string 红包ID， 一个封装Ver0 三段码
    public String EnvelopePassId; //string 红包码 两个红包码
    public double CostLessPrice; // 消费金额低于 （单位：元）
    public String ProdIDs; //string （”（” 前面产品分类2<运费险>（传空时表示任意产品））
    public String UseScopeStatement;// string 使用范围说明，例如：人民币 XXX 元 暗语： 红包 元。
    public double Price;// 面值 （单位：元）
    public String StartTime;// string 开始时间
    public String PassTime; //string 过期时间
    public int RangeOfUse; //适用场景：0:无（没有场景限制）1:车险 2:财险 3:无忧险
    public int State;//红包激活状态 0: 红包不存在，1：已激活，2：未激活 4：使用中
    public String ActivityCode; // string //保单号 一个全小写、全英文，多个字母混杂的 10 位随机码
    public String StateText;// string 红包状态文字
    /**
     * 新添加的红包来源和是否展示
     */
    public int GiveSource;// int 红包来源
    public String GiveSourceText;// string 红包来源文字
    public String OrderNum;// string 红包来源订单号
    public boolean IsShowProduct; // boolean 是否显示一键投保，false 不显示、true 显示
    public Object ProductRange;

    /**
     * 新的红包支持紫色和金色两种
     */
    public int RedEnvelopeStyleId;

    /**
     * 红包时间
     * @return
     */
    public String getPassTime(){
        // Formats only when both dates are present. If either is empty, both are returned
        // unformatted, and a null one prints as "null".
        if (!TextUtils.isEmpty(PassTime) && !TextUtils.isEmpty(StartTime)){
            // Overwrites the fields, so every later call passes already formatted text to
            // formatDate again.
            PassTime = DateUtils.formatDate(PassTime);
            StartTime = DateUtils.formatDate(StartTime);
        }
        // Joins start and end with 到, e.g. 2015/04/20到2016/04/20 when left unformatted.
        return StartTime + "到" + PassTime;
    }
}
