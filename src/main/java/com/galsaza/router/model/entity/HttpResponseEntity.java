/*
 * Holds the fields common to every server reply, each as a string. They include errcode and
 * errmsg, the same keys the activities read directly from the JSON, where errcode "0" means
 * success.
 */
package com.galsaza.router.model.entity;

import com.galsaza.common.BaseEntity;

/**
 * 服务器应答的公共字段
 */
public class HttpResponseEntity extends BaseEntity
{
	private String cmdid;
	private String cmdtype;
	private String errcode;
	private String errmsg;
	private String md5;
	private String smsRemain;

	public void setCmdid(String cmdid)
	{
		this.cmdid = cmdid;
	}

	public void setCmdtype(String cmdtype)
	{
		this.cmdtype = cmdtype;
	}

	public void setErrcode(String errcode)
	{
		this.errcode = errcode;
	}

	public void setErrmsg(String errmsg)
	{
		this.errmsg = errmsg;
	}

	public void setMd5(String md5)
	{
		this.md5 = md5;
	}

	public void setSmsRemain(String smsRemain)
	{
		this.smsRemain = smsRemain;
	}
}
