/*
 * Activity subclass that supplies no presenters: its createPresenters override returns null.
 */
package com.calnelor.mrskin.activity;

import com.calnelor.mrskin.presenter.BasePresenter;

import java.util.List;

public class EventActivity extends BaseActivity {

    private BasePresenter eventPresenter;

    @Override
    protected List createPresenters() {
        return null;
    }

}
