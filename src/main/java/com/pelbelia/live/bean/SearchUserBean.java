package com.pelbelia.live.bean;

import com.pelbelia.common.bean.UserBean;

/**
 * 用户主页 (getUserHome) 返回的用户
 */
public class SearchUserBean extends UserBean {
}
