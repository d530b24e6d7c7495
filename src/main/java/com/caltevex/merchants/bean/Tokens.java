/*
 * Plain holder for a token record: the token string, a uuid, an int code id, an int expiry value
 * and an add-time string. Each is read and written only through its getter and setter, with no
 * checks.
 */
package com.caltevex.merchants.bean;

/**
 * Token信息 bean
 */
public class Tokens {

    /**
     * 添加时间
     */
    private String addtime;

    public String getAddtime()
    {
        return addtime;
    }

    public void setAddtime(String addtime)
    {
        this.addtime = addtime;
    }

    public int getCodeid()
    {
        return codeid;
    }

    public void setCodeid(int codeid)
    {
        this.codeid = codeid;
    }

    /**
     * The expiry is an int whose unit nothing here fixes. It reads 0 when never set.
     */
    public int getExpirestime()
    {
        return expirestime;
    }

    public void setExpirestime(int expirestime)
    {
        this.expirestime = expirestime;
    }

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public String getUuid()
    {
        return uuid;
    }

    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }

    /**
     * 编码id
     */
    private int codeid;

    /**
     * 失效时间
     */
    private int expirestime;

    /**
     * Token值
     */
    private String token;

    /**
     * uuid
     */
    private String uuid;

}
