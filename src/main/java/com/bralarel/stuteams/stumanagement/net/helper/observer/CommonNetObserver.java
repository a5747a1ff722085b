/*
 * Base RxJava observer for network calls. Each subscription joins the caller's
 * CompositeDisposable, every error prints a trace and shows one fixed toast, and completion does
 * nothing, so subclasses supply only onNext.
 */
package com.bralarel.stuteams.stumanagement.net.helper.observer;

import android.content.Context;

import com.bralarel.stuteams.stumanagement.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 网络请求的通用观察者，子类只需实现 onNext
 */
public abstract class CommonNetObserver<T> implements Observer<T> {
    private Context context;
    private CompositeDisposable compositeDisposable;

    public CommonNetObserver(Context context, CompositeDisposable compositeDisposable) {
        this.context = context;
        this.compositeDisposable = compositeDisposable;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // 加入页面的容器，页面销毁时一起取消
        if (compositeDisposable != null) {
            // A null container is allowed. The subscription is then not tracked, and nothing
            // cancels it together with the page.
            compositeDisposable.add(d);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Every error type produces the same message; the exception itself only reaches the log.
        e.printStackTrace();
        ToastUtils.showToast(context, "网络异常，请稍后重试");
    }

    @Override
    public void onComplete() {
    }
}
