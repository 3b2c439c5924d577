package android.databinding;

import android.view.View;

import com.dravanex.campsites.R;
import com.dravanex.campsites.databinding.ActivityChangePasswordBinding;
import com.dravanex.campsites.databinding.ActivityDispatchActivityBinding;
import com.dravanex.campsites.databinding.ActivityForgotPasswordBinding;
import com.dravanex.campsites.databinding.ActivityLoginBinding;
import com.dravanex.campsites.databinding.ActivityMainBinding;
import com.dravanex.campsites.databinding.ActivityRegisterBinding;
import com.dravanex.campsites.databinding.FragmentHomeBinding;
import com.dravanex.campsites.databinding.FragmentSearchBinding;
import com.dravanex.campsites.databinding.HeaderBinding;
import com.dravanex.campsites.databinding.HomeFragmentBinding;
import com.dravanex.campsites.databinding.IncludeCardHomeBinding;
import com.dravanex.campsites.databinding.IncludeToolbarBinding;
import com.dravanex.campsites.databinding.SearchFormBinding;

/**
 * Maps each binding layout to its binding class, for DataBindingUtil and ViewDataBinding.
 */
class DataBinderMapper {
    // The manifest's minSdkVersion
    final static int TARGET_MIN_SDK = 14;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_main:
                return ActivityMainBinding.bind(view, bindingComponent);
            case R.layout.activity_home:
                return new HomeFragmentBinding(bindingComponent, view);
            case R.layout.fragment_home:
                return new FragmentHomeBinding(bindingComponent, view);
            case R.layout.fragment_search:
                return FragmentSearchBinding.bind(view, bindingComponent);
            case R.layout.include_card_home:
                return IncludeCardHomeBinding.bind(view, bindingComponent);
            case R.layout.include_card_search:
                return new SearchFormBinding(bindingComponent, view);
            case R.layout.activity_login:
                return ActivityLoginBinding.bind(view, bindingComponent);
            case R.layout.activity_register:
                return ActivityRegisterBinding.bind(view, bindingComponent);
            case R.layout.activity_forgot_password:
                return ActivityForgotPasswordBinding.bind(view, bindingComponent);
            case R.layout.activity_change_password:
                return ActivityChangePasswordBinding.bind(view, bindingComponent);
            case R.layout.activity_dispatch_activity:
                return ActivityDispatchActivityBinding.bind(view, bindingComponent);
            case R.layout.header:
                return HeaderBinding.bind(view, bindingComponent);
            case R.layout.include_toolbar:
                return IncludeToolbarBinding.bind(view, bindingComponent);
        }
        return null;
    }

    // No layout here has several roots
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_main_0":
                return R.layout.activity_main;
            case "layout/activity_home_0":
                return R.layout.activity_home;
            case "layout/fragment_home_0":
                return R.layout.fragment_home;
            case "layout/fragment_search_0":
                return R.layout.fragment_search;
            case "layout/include_card_home_0":
                return R.layout.include_card_home;
            case "layout/include_card_search_0":
                return R.layout.include_card_search;
            case "layout/activity_login_0":
                return R.layout.activity_login;
            case "layout/activity_register_0":
                return R.layout.activity_register;
            case "layout/activity_forgot_password_0":
                return R.layout.activity_forgot_password;
            case "layout/activity_change_password_0":
                return R.layout.activity_change_password;
            case "layout/activity_dispatch_activity_0":
                return R.layout.activity_dispatch_activity;
            case "layout/header_0":
                return R.layout.header;
            case "layout/include_toolbar_0":
                return R.layout.include_toolbar;
        }
        return 0;
    }

    // BR holds only _all (0): the bindings have no variables
    String convertBrIdToString(int id) {
        return id == 0 ? "_all" : null;
    }
}
