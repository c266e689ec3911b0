package com.melneza.weilv.fragment;

/**
 * 登录页（LoginActivity 与管家列表未登录时使用）：即 FragmentOnLogin，这里只提供调用方使用的名字
 */
public class LoginFragment extends FragmentOnLogin {
}
