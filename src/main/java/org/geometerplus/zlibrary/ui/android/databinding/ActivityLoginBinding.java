/*
 * Binds the login screen layout to a LoginViewModel in both directions. executeBindings pushes the
 * view model's email, password and login-enabled values into the views. Two text-watcher listeners
 * write edits back into the view model's observable fields, and two click listeners forward button
 * taps to loginClicked or activationClicked. A shared bit mask, mDirtyFlags, records what changed:
 * setters and observable callbacks set bits, and executeBindings takes and clears the mask under
 * the object's lock and refreshes only the views whose inputs are marked. Instances come from the
 * static inflate or bind methods.
 */
package org.geometerplus.zlibrary.ui.android.databinding;

import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ActivityLoginBinding extends android.databinding.ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views reached by resource id rather than by binding tag, each mapped to its slot in the
     * bindings array built by the constructor, slots 5 to 11.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(org.geometerplus.zlibrary.ui.android.R.id.lottieAnimationView, 5);
        sViewsWithIds.put(org.geometerplus.zlibrary.ui.android.R.id.view_login_lottie_filler, 6);
        sViewsWithIds.put(com.cynovio.ortus.lsgh.R.id.email_login_form, 7);
        sViewsWithIds.put(com.cynovio.ortus.lsgh.R.id.grp_login_email_text_input_layout, 8);
        sViewsWithIds.put(com.cynovio.ortus.lsgh.R.id.grp_login_password_text_input_layout, 9);
        sViewsWithIds.put(org.geometerplus.zlibrary.ui.android.R.id.layout_login_activate, 10);
        sViewsWithIds.put(com.cynovio.ortus.lsgh.R.id.login_progress, 11);
    }

    // views
    @NonNull
    public final android.widget.TextView btnLoginActivate;
    @NonNull
    public final android.widget.TextView btnLoginLogin;
    @NonNull
    public final android.widget.LinearLayout emailLoginForm;
    @NonNull
    public final android.support.design.widget.TextInputLayout grpLoginEmailTextInputLayout;
    @NonNull
    public final android.support.design.widget.TextInputLayout grpLoginPasswordTextInputLayout;
    @NonNull
    public final android.widget.FrameLayout grpLoginRoot;
    @NonNull
    public final android.support.design.widget.TextInputEditText inputLoginEmail;
    @NonNull
    public final android.widget.EditText inputLoginPassword;
    @NonNull
    public final android.widget.LinearLayout layoutLoginActivate;
    @NonNull
    public final android.widget.ProgressBar loginProgress;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lottieAnimationView;
    @NonNull
    public final android.view.View viewLoginLottieFiller;
    // variables
    @Nullable
    private com.cynovio.ortus.authentication.presentation.LoginViewModel mViewModel;
    /**
     * Created in the constructor; each forwards clicks to _internalCallbackOnClick with its source
     * id, 2 here for the activate button and 1 in mCallback4 for the login button.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    /**
     * Called when the email field's text changes; it reads the text and stores it in
     * viewModel.email, the reverse half of the two-way binding. If the view model or its email
     * holder is null, the edit is not stored.
     */
    private android.databinding.InverseBindingListener inputLoginEmailandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.email.value
            //         is viewModel.email.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(inputLoginEmail);
            // viewModel
            com.cynovio.ortus.authentication.presentation.LoginViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.email
            com.cynovio.ortus.livedata.ObservableMutableLiveData<java.lang.String> viewModelEmail = null;
            // viewModel.email != null
            boolean viewModelEmailJavaLangObjectNull = false;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelEmail = viewModel.getEmail();

                viewModelEmailJavaLangObjectNull = (viewModelEmail) != (null);
                if (viewModelEmailJavaLangObjectNull) {




                    viewModelEmail.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same as the email listener, but for the password field and viewModel.password.
     */
    private android.databinding.InverseBindingListener inputLoginPasswordandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.password.value
            //         is viewModel.password.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(inputLoginPassword);
            // viewModel
            com.cynovio.ortus.authentication.presentation.LoginViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.password
            com.cynovio.ortus.livedata.ObservableMutableLiveData<java.lang.String> viewModelPassword = null;
            // viewModel.password != null
            boolean viewModelPasswordJavaLangObjectNull = false;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPassword = viewModel.getPassword();

                viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
                if (viewModelPasswordJavaLangObjectNull) {




                    viewModelPassword.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // dirty flags, see the flag mapping at the end of the class
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityLoginBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the number of observed fields, local ids 0 to 2, used by updateRegistration and
        // onFieldChange.
        super(bindingComponent, root, 3);
        // Collects 12 views: slots 0 to 4 come from binding tags in the layout and slots 5 to 11
        // from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.btnLoginActivate = (android.widget.TextView) bindings[4];
        // Clearing the tag removes the binding marker the layout put there; only the tagged slots
        // 0 to 4 need this.
        this.btnLoginActivate.setTag(null);
        this.btnLoginLogin = (android.widget.TextView) bindings[3];
        this.btnLoginLogin.setTag(null);
        this.emailLoginForm = (android.widget.LinearLayout) bindings[7];
        this.grpLoginEmailTextInputLayout = (android.support.design.widget.TextInputLayout) bindings[8];
        this.grpLoginPasswordTextInputLayout = (android.support.design.widget.TextInputLayout) bindings[9];
        this.grpLoginRoot = (android.widget.FrameLayout) bindings[0];
        this.grpLoginRoot.setTag(null);
        this.inputLoginEmail = (android.support.design.widget.TextInputEditText) bindings[1];
        this.inputLoginEmail.setTag(null);
        this.inputLoginPassword = (android.widget.EditText) bindings[2];
        this.inputLoginPassword.setTag(null);
        this.layoutLoginActivate = (android.widget.LinearLayout) bindings[10];
        this.loginProgress = (android.widget.ProgressBar) bindings[11];
        this.lottieAnimationView = (com.airbnb.lottie.LottieAnimationView) bindings[5];
        this.viewLoginLottieFiller = (android.view.View) bindings[6];
        // Stores this binding on the root view so it can be found again from the view.
        setRootTag(root);
        // listeners
        mCallback5 = new OnClickListener(this, 2);
        mCallback4 = new OnClickListener(this, 1);
        // Schedules the first full binding, which attaches the listeners and copies the view model
        // values.
        invalidateAll();
    }

    /**
     * Replaces the mask with just 0x10, the flag with no field of its own. Every partial mask in
     * executeBindings includes 0x10, so this refreshes everything; apart from the field's initial
     * all-ones value, this is the only source of that bit.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any change is recorded and executeBindings has not yet cleared the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 5 is the id this binding uses for the viewModel variable, the same id passed to
        // notifyPropertyChanged; any other id is rejected with false and nothing changes.
        if (5 == variableId) {
            setViewModel((com.cynovio.ortus.authentication.presentation.LoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Swaps in a new view model and marks flag 0x8, which every field mask in executeBindings
     * includes, so all three values and observer registrations are reread. The listeners read
     * mViewModel at event time and so pick up the new view model at once.
     */
    public void setViewModel(@Nullable com.cynovio.ortus.authentication.presentation.LoginViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Nullable
    public com.cynovio.ortus.authentication.presentation.LoginViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Routes change notifications from observed fields by the local id given to
     * updateRegistration: 0 is email, 1 is isLoginButtonEnabled, 2 is password; unknown ids report
     * no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeViewModelEmail((com.cynovio.ortus.livedata.ObservableMutableLiveData<java.lang.String>) object, fieldId);
            }
            case 1: {
                return onChangeViewModelIsLoginButtonEnabled((com.cynovio.ortus.livedata.ObservableMutableLiveData<java.lang.Boolean>) object, fieldId);
            }
            case 2: {
                return onChangeViewModelPassword((com.cynovio.ortus.livedata.ObservableMutableLiveData<java.lang.String>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeViewModelEmail(com.cynovio.ortus.livedata.ObservableMutableLiveData<java.lang.String> viewModelEmail, int fieldId) {
        // Only fieldId 0, a change of the whole observable, marks the email bit; other property
        // ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Marks 0x2 on a whole-object change, which rebinds only the login button's enabled state.
     */
    private boolean onChangeViewModelIsLoginButtonEnabled(com.cynovio.ortus.livedata.ObservableMutableLiveData<java.lang.Boolean> viewModelIsLoginButtonEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Marks 0x4 on a whole-object change, which rebinds only the password text.
     */
    private boolean onChangeViewModelPassword(com.cynovio.ortus.livedata.ObservableMutableLiveData<java.lang.String> viewModelPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the mask under the lock, so changes that arrive during the rebind set
        // fresh bits that are kept for the next pass rather than lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field name
        java.lang.String viewModelEmailValue = null;
        // field name
        boolean viewModelIsLoginButtonEnabledGet = false;
        // field name
        com.cynovio.ortus.livedata.ObservableMutableLiveData<java.lang.Boolean> viewModelIsLoginButtonEnabled = null;
        // field name
        com.cynovio.ortus.livedata.ObservableMutableLiveData<java.lang.String> viewModelEmail = null;
        // field name
        com.cynovio.ortus.livedata.ObservableMutableLiveData<java.lang.String> viewModelPassword = null;
        // field name
        com.cynovio.ortus.authentication.presentation.LoginViewModel viewModel = mViewModel;
        // field name
        java.lang.String viewModelPasswordValue = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);


        // 0x1f covers all five flags; with no bit set, nothing is read or written. Each mask below
        // is a field bit plus 0x8 (view model replaced) and 0x10 (full refresh). For example, 0x19
        // is 0x10 | 0x8 | 0x1, so the email is reread when the email changes, when the view model
        // changes, or when everything is invalidated.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {


                if (viewModelJavaLangObjectNull) {
                    // read viewModel.email
                    viewModelEmail = viewModel.getEmail();
                }
                // Re-points observation slot 0 at the current email holder and drops the old one;
                // passing null just stops observing, so a cleared view model leaves
                // viewModelEmailValue null.
                updateRegistration(0, viewModelEmail);


                if ((viewModelEmail) != (null)) {
                    // read viewModel.email.value
                    viewModelEmailValue = viewModelEmail.get();
                }
            }

            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModelJavaLangObjectNull) {
                    // read viewModel.isLoginButtonEnabled
                    viewModelIsLoginButtonEnabled = viewModel.isLoginButtonEnabled();
                }
                // Observes the enabled flag in slot 1; safeUnbox turns a missing holder or a null
                // value into false, so the login button stays disabled until the view model
                // reports true.
                updateRegistration(1, viewModelIsLoginButtonEnabled);

                // read viewModel.isLoginButtonEnabled.get()
                viewModelIsLoginButtonEnabledGet = android.databinding.ViewDataBinding.safeUnbox(viewModelIsLoginButtonEnabled != null ? viewModelIsLoginButtonEnabled.get() : null);
            }


            // 0x1c is 0x10 | 0x8 | 0x4, the password counterpart of the email block, observed in
            // slot 2.
            if ((dirtyFlags & 0x1cL) != 0) {
                if (viewModelJavaLangObjectNull) {
                    // read viewModel.password
                    viewModelPassword = viewModel.getPassword();
                }
                updateRegistration(2, viewModelPassword);


                if ((viewModelPassword) != (null)) {
                    // read viewModel.password.value
                    viewModelPasswordValue = viewModelPassword.get();
                }
            }
        }
        // Only a full invalidation sets 0x10, so click listeners and text watchers are attached on
        // the first pass and after invalidateAll, not on every value change.
        if ((dirtyFlags & 0x10L) != 0) {

            this.btnLoginActivate.setOnClickListener(mCallback5);
            this.btnLoginLogin.setOnClickListener(mCallback4);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputLoginEmail, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, inputLoginEmailandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputLoginPassword, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, inputLoginPasswordandroidTextAttrChanged);
        }
        // Views are written only under the masks whose values were read above; outside those masks
        // the local values keep their defaults and must not be applied.
        if ((dirtyFlags & 0x1aL) != 0) {

            this.btnLoginLogin.setEnabled(viewModelIsLoginButtonEnabledGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.inputLoginEmail, viewModelEmailValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.inputLoginPassword, viewModelPasswordValue);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Source ids match those given to the OnClickListener instances in the constructor; with
        // no view model set, a click does nothing.
        switch (sourceId) {
            // 1 comes from mCallback4 on the login button.
            case 1: {
                // viewModel
                com.cynovio.ortus.authentication.presentation.LoginViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.loginClicked();
                }
                break;
            }
            // 2 comes from mCallback5 on the activate button.
            case 2: {
                // viewModel
                com.cynovio.ortus.authentication.presentation.LoginViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.activationClicked();
                }
                break;
            }
        }
    }

    /**
     * Inflation variants without a component use the default DataBindingComponent; those with a
     * parent delegate to DataBindingUtil.inflate, which attaches the view or not as attachToRoot
     * says.
     */
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityLoginBinding>inflate(inflater, org.geometerplus.zlibrary.ui.android.R.layout.activity_login, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent and without attaching, then binds the result directly.
     */
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(org.geometerplus.zlibrary.ui.android.R.layout.activity_login, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag; any other view, such as one from a
        // different layout, is rejected with a RuntimeException naming its tag.
        if (!"layout/activity_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.email
        flag 1 (0x2L): viewModel.isLoginButtonEnabled
        flag 2 (0x4L): viewModel.password
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
