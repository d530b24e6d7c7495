/*
 * Stores one user's profile as plain fields with getters and setters. Ids, grade, sex and codes
 * are ints; names, phone, image paths and identity details are strings. Nothing validates or
 * converts values, so unset ints read 0 and unset strings read null. It implements Serializable
 * without declaring a serialVersionUID, so Java serialization computes one from the class members.
 * Adding or removing a field therefore changes that id, and streams written before the change fail
 * to read back.
 */
package com.caltevex.merchants.bean;

import java.io.Serializable;

/**
 * 用户信息 bean
 */
public class Users implements Serializable {

    @Override
    public String toString()
    {
        // Prints all 13 fields, starting with codeid. A new object prints codeid=0, headurl=null
        // and so on.
        return "Users [codeid=" + codeid + ", grade=" + grade + ", headurl=" + headurl + ", mobile=" + mobile + ", nickname=" + nickname + ", pcodeid=" + pcodeid + ", sex=" + sex + ", shopid=" + shopid + ", sitecode=" + sitecode + ", typecodeid="
                + typecodeid + ", useridcard=" + useridcard + ", useridcardimg=" + useridcardimg + ", username=" + username + "]";
    }

    /**
     * 用户id
     */
    private int codeid;

    /**
     * 会员等级
     */
    private int grade;

    /**
     * 头像地址
     */
    private String headurl;

    /**
     * 手机号
     */
    private String mobile;

    /**
     * 会员名称
     */
    private String nickname;

    /**
     * 父级ID
     */
    private int pcodeid;

    /**
     * 性别
     */
    private int sex;

    /**
     * 商店ID
     */
    private int shopid;

    /**
     * 所属网点
     */
    private int sitecode;

    /**
     * 身份类型编码ID
     */
    private int typecodeid;

    /**
     * 身份证号
     */
    private String useridcard;

    /**
     * 身份证图片
     */
    private String useridcardimg;

    /**
     * 真实姓名
     */
    private String username;

    public int getCodeid()
    {
        return codeid;
    }

    public void setCodeid(int codeid)
    {
        this.codeid = codeid;
    }

    public int getGrade()
    {
        return grade;
    }

    public void setGrade(int grade)
    {
        this.grade = grade;
    }

    public String getHeadurl()
    {
        return headurl;
    }

    public void setHeadurl(String headurl)
    {
        this.headurl = headurl;
    }

    public String getMobile()
    {
        return mobile;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public String getNickname()
    {
        return nickname;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    /**
     * pcodeid is stored apart from codeid, and nothing here checks how the two relate.
     */
    public int getPcodeid()
    {
        return pcodeid;
    }

    public void setPcodeid(int pcodeid)
    {
        this.pcodeid = pcodeid;
    }

    public int getSex()
    {
        // sex is a raw int that nothing here maps, and 0 is both the default and a storable value.
        return sex;
    }

    public void setSex(int sex)
    {
        this.sex = sex;
    }

    public int getShopid()
    {
        return shopid;
    }

    public void setShopid(int shopid)
    {
        this.shopid = shopid;
    }

    public int getSitecode()
    {
        // sitecode and typecodeid are plain int codes with no range check.
        return sitecode;
    }

    public void setSitecode(int sitecode)
    {
        this.sitecode = sitecode;
    }

    public int getTypecodeid()
    {
        return typecodeid;
    }

    public void setTypecodeid(int typecodeid)
    {
        this.typecodeid = typecodeid;
    }

    public String getUseridcard()
    {
        // The identity number is a String, so leading zeros or a trailing letter are kept exactly
        // as set.
        return useridcard;
    }

    public void setUseridcard(String useridcard)
    {
        this.useridcard = useridcard;
    }

    public String getUseridcardimg()
    {
        return useridcardimg;
    }

    public void setUseridcardimg(String useridcardimg)
    {
        this.useridcardimg = useridcardimg;
    }

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String username)
    {
        // Any string is stored as given, and nothing ties username to nickname.
        this.username = username;
    }

}
