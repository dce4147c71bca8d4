package com.pelbelia.im.bean;

import com.pelbelia.common.bean.UserBean;

/**
 * 直播间里的一个用户（字段同 UserBean）
 */
public class ImUserBean extends UserBean {
}
