package com.elraria.nmarket.entity;

import java.io.Serializable;

/**
 * There is no serialVersionUID, so any change to the fields changes the computed id.
 */
public class BankcardInfo implements Serializable {
    public String name;//收款人姓名
    public String idCard;//身份证号
    public String bankName;//银行名称
    public String province;//开户省份
    public String city;//开户城市
    public String subBankName;//开户行名称
    public String cardNum;//银行卡号
    public String mobile;//手机号码
}
