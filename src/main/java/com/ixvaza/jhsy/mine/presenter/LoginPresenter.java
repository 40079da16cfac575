/*
 * Runs account login and SMS-code login for LoginActivity through a LoginIModel, showing a loading
 * dialog while a request is pending. Success passes the result and the entered user name to
 * LoginIView. Failures carrying a server result are mapped by code to fixed messages or the
 * server's own message; other failures show a generic request-failure message. The constructor
 * attaches the view weakly and also keeps a direct reference to the activity for dialogs and
 * strings.
 */
package com.ixvaza.jhsy.mine.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ViewModelProviders;
import android.widget.Toast;

import com.ixvaza.jhsy.R;
import com.ixvaza.jhsy.component.AppContext;
import com.ixvaza.jhsy.component.CenterDialog;
import com.ixvaza.jhsy.component.common.base.presenter.BasePresenter;
import com.ixvaza.jhsy.kernel.network.ResponseException;
import com.ixvaza.jhsy.mine.model.LoginIModel;
import com.ixvaza.jhsy.mine.model.impl.LoginIModelImpl;
import com.ixvaza.jhsy.mine.repository.bean.request.LoginRequest;
import com.ixvaza.jhsy.mine.repository.bean.request.SmsLoginRequest;
import com.ixvaza.jhsy.mine.ui.activity.LoginActivity;
import com.ixvaza.jhsy.mine.view.LoginIView;
import com.ixvaza.jhsy.uikit.widget.OverallDiglog;
import com.ixvaza.jhsy.uikit.widget.ToastUtils;
import com.ixvaza.jhsy.uikit.widget.dialog.LoadDialog;

public class LoginPresenter extends BasePresenter<LoginIView>{

    private LoginActivity mActivity;
    private LoginIModel mLoginModel;
    private LoginIView iView;

    public LoginPresenter(LoginActivity view){
        attachWeakView(view);
        mActivity = view;
        // The model comes from ViewModelProviders scoped to the activity, so it is shared with
        // other users of that activity's ViewModel store.
        mLoginModel = ViewModelProviders.of(view).get(LoginIModelImpl.class);
        // The view is read from the weak reference once here and reused in every callback.
        iView = getWeakView();
    }

    public void login(final String userName , String passWordOrCode , int type){
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setPhone(userName);
        // Type 1 sends the second argument as a password; any other value sends it as a phone
        // verification code.
        if(type ==  1){
            loginRequest.setPwd(passWordOrCode);
        }else{
            loginRequest.setPhoneCode(passWordOrCode);
        }
        // The dialog is dismissed first in both the success and the error callback, so it closes
        // whichever way the request ends.
        LoadDialog.show(mActivity);
        mLoginModel.login(loginRequest)
                .subscribe(loginResult -> {
                    LoadDialog.dismiss(mActivity);
                    iView.onLoginSucceed(loginResult , userName);
                }, throwable -> {
                    LoadDialog.dismiss(mActivity);
                    // A ResponseException carries the server's BaseResult. Codes -1, -2, -999 and
                    // -3 show fixed string resources; 300 and every other code show the server's
                    // message.
                    if(throwable instanceof ResponseException){
                        ResponseException responseException = (ResponseException) throwable;
                        int code = responseException.baseResult.getCode();
                        String msg = responseException.baseResult.getMsg();
                        if(code == -1){
                            ToastUtils.makeText(AppContext.get(), mActivity.getString(R.string.text_verity_exception), Toast.LENGTH_LONG).show();
                        }else if(code == -2){
                            ToastUtils.makeText(AppContext.get(), mActivity.getString(R.string.text_login_fail), Toast.LENGTH_LONG).show();
                        }else if(code == -999){
                            ToastUtils.makeText(AppContext.get(), mActivity.getString(R.string.text_illegal_request), Toast.LENGTH_LONG).show();
                        }else if(code == -3){
                            ToastUtils.makeText(AppContext.get(), mActivity.getString(R.string.text_login_user_or_pwd_fail), Toast.LENGTH_LONG).show();
                        }else if(code == 300){
                            ToastUtils.makeText(AppContext.get(), msg, Toast.LENGTH_LONG).show();
                        }else{
                            ToastUtils.makeText(AppContext.get(), msg, Toast.LENGTH_LONG).show();
                        }
                    }else {
                        // Errors without a server result, such as a failed connection, get the
                        // generic request-failure text.
                        ToastUtils.makeText(AppContext.get(), mActivity.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show();
                    }

                });
    }

    /**
     * Sends the user name and SMS code as a SmsLoginRequest and uses the same success path as
     * login.
     */
    public void loginSms(final String userName , String code ){
        SmsLoginRequest smsLoginRequest = new SmsLoginRequest();
        smsLoginRequest.setUserName(userName);
        smsLoginRequest.setCode(code);
        LoadDialog.show(mActivity);
        mLoginModel.loginSms(smsLoginRequest)
                .subscribe(loginResult -> {
                    LoadDialog.dismiss(mActivity);
                    iView.onLoginSucceed(loginResult , userName);
                }, throwable -> {
                    LoadDialog.dismiss(mActivity);
                    if(throwable instanceof ResponseException){
                        ResponseException responseException = (ResponseException) throwable;
                        int errorCode = responseException.baseResult.getCode();
                        String msg = responseException.baseResult.getMsg();
                        if(errorCode == -1){
                            ToastUtils.makeText(AppContext.get(), mActivity.getString(R.string.text_verity_exception), Toast.LENGTH_LONG).show();
                        }else if(errorCode == -2){
                            ToastUtils.makeText(AppContext.get(), mActivity.getString(R.string.text_login_fail), Toast.LENGTH_LONG).show();
                        }else if(errorCode == -999){
                            ToastUtils.makeText(AppContext.get(), mActivity.getString(R.string.text_illegal_request), Toast.LENGTH_LONG).show();
                        }else if(errorCode == -3){
                            ToastUtils.makeText(AppContext.get(), mActivity.getString(R.string.text_login_user_or_pwd_fail), Toast.LENGTH_LONG).show();
                        }else if(errorCode == 300){
                            // Unlike login, code 300 here opens a dialog asking whether to
                            // register instead of showing a toast; the left button dismisses it.
                            CenterDialog.INSTANCE.publicDialog(mActivity, "是否去注册", "确定", "取消", new OverallDiglog.ButtonOnClickListener() {
                                @Override
                                public void onLeftClick(OverallDiglog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onRightClick(OverallDiglog dialog) {

                                }
                            });
                        }else{
                            ToastUtils.makeText(AppContext.get(), msg, Toast.LENGTH_LONG).show();
                        }
                    }else {
                        ToastUtils.makeText(AppContext.get(), mActivity.getString(R.string.text_please_request_failure), Toast.LENGTH_LONG).show();
                    }

                });
    }

    /**
     * Adds no behavior of its own and only passes lifecycle events on to BasePresenter.
     */
    @Override
    public void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event) {
        super.onLifecycleChanged(owner, event);
    }

}
