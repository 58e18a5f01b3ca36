/*
 * Holds typed public references to the views of fragment_deposit_account and provides static
 * factories for a binding. The views are two choice groups, each built from an image view, a text
 * container and title and tip text views, plus a ConstraintLayout exposed as rootLayout, a
 * FrameLayout and several text views. Each inflate and bind overload passes the
 * fragment_deposit_account layout id to the data binding library, which builds the concrete
 * subclass. That subclass then calls the protected constructor with the located views. Overloads
 * without a component argument use DataBindingUtil's default component.
 */
package com.jaldelin.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaldelin.terminal.R;

public abstract class FragmentDepositAccountBinding extends ViewDataBinding {

    // bindings
    public final android.widget.LinearLayout btnBack;
    public final android.widget.ImageView imageView;
    public final android.widget.ImageView imageViewCash;
    public final android.widget.ImageView imageViewPos;
    public final android.widget.LinearLayout layoutBottom;
    public final android.widget.FrameLayout layoutDep;
    public final android.widget.LinearLayout layoutTextCash;
    public final android.widget.LinearLayout layoutTextPos;
    public final android.widget.LinearLayout layoutType;
    /**
     * Typed as a ConstraintLayout and exposed like any other view, so callers can reach this
     * container directly.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final android.widget.TextView textViewBack;
    public final android.widget.TextView textViewBuy;
    public final android.widget.TextView textViewCard;
    public final android.widget.TextView textViewCash;
    public final android.widget.TextView textViewDeposit;
    public final android.widget.TextView textViewMoneyTip;
    public final android.widget.TextView textViewMoneyTitle;
    public final android.widget.TextView textViewPosTip;
    public final android.widget.TextView textViewPosTitle;
    public final android.widget.TextView textViewSum;
    public final android.widget.TextView textViewTitle;

    /**
     * Meant for the implementing subclass, which must pass the views cast and in this exact order,
     * since several parameters share a type and a swap would not be caught. Each reference becomes
     * final.
     */
    protected FragmentDepositAccountBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout btnBack
        , android.widget.ImageView imageView
        , android.widget.ImageView imageViewCash
        , android.widget.ImageView imageViewPos
        , android.widget.LinearLayout layoutBottom
        , android.widget.FrameLayout layoutDep
        , android.widget.LinearLayout layoutTextCash
        , android.widget.LinearLayout layoutTextPos
        , android.widget.LinearLayout layoutType
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.TextView textViewBack
        , android.widget.TextView textViewBuy
        , android.widget.TextView textViewCard
        , android.widget.TextView textViewCash
        , android.widget.TextView textViewDeposit
        , android.widget.TextView textViewMoneyTip
        , android.widget.TextView textViewMoneyTitle
        , android.widget.TextView textViewPosTip
        , android.widget.TextView textViewPosTitle
        , android.widget.TextView textViewSum
        , android.widget.TextView textViewTitle
    ) {
        // _localFieldCount is the number of observable fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.imageView = imageView;
        this.imageViewCash = imageViewCash;
        this.imageViewPos = imageViewPos;
        this.layoutBottom = layoutBottom;
        this.layoutDep = layoutDep;
        this.layoutTextCash = layoutTextCash;
        this.layoutTextPos = layoutTextPos;
        this.layoutType = layoutType;
        this.rootLayout = rootLayout;
        this.textViewBack = textViewBack;
        this.textViewBuy = textViewBuy;
        this.textViewCard = textViewCard;
        this.textViewCash = textViewCash;
        this.textViewDeposit = textViewDeposit;
        this.textViewMoneyTip = textViewMoneyTip;
        this.textViewMoneyTitle = textViewMoneyTitle;
        this.textViewPosTip = textViewPosTip;
        this.textViewPosTitle = textViewPosTitle;
        this.textViewSum = textViewSum;
        this.textViewTitle = textViewTitle;
    }
    //inflate
    @NonNull
    public static FragmentDepositAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component so callers need not provide one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentDepositAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true the view is added to root; with false, root only supplies layout
        // params for the returned view.
        return ViewDataBinding.<FragmentDepositAccountBinding>inflateInternal(inflater, R.layout.fragment_deposit_account, root, attachToRoot, bindingComponent);
    }
    //inflate
    @NonNull
    public static FragmentDepositAccountBinding inflate(@NonNull LayoutInflater inflater) {
        // Forwards with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentDepositAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, so the returned view carries no parent layout params until the
        // caller attaches it.
        return ViewDataBinding.<FragmentDepositAccountBinding>inflateInternal(inflater, R.layout.fragment_deposit_account, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentDepositAccountBinding bind(@NonNull View view) {
        // Forwards with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentDepositAccountBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds a view already inflated from fragment_deposit_account. The layout id selects which
        // binding the library creates.
        return (FragmentDepositAccountBinding)bind(bindingComponent, view, R.layout.fragment_deposit_account);
    }
}
