/*
 * Shared parent for the home bindings. It holds six views plus the included card's own binding,
 * all of which subclasses pass in already cast from their mapBindings array. It registers the card
 * as a contained binding and, like the other bindings, accepts no variables and reacts to no
 * observable field. Subclasses own the dirty flag and decide how the card takes part in rebinding.
 */
package com.dravanex.campsites.databinding;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class HomeBaseBinding extends android.databinding.ViewDataBinding {
    public final AppBarLayout appBar;
    public final ImageView cardLogo;
    public final IncludeCardHomeBinding cardHome;
    public final TextView introTitle;
    public final LinearLayout llHome;
    public final CoordinatorLayout coordinator;
    public final Toolbar toolbar;

    protected HomeBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root, AppBarLayout appBar, ImageView cardLogo, IncludeCardHomeBinding cardHome, TextView introTitle, LinearLayout llHome, CoordinatorLayout coordinator, Toolbar toolbar) {
        super(bindingComponent, root, 1);
        this.appBar = appBar;
        this.cardLogo = cardLogo;
        this.cardHome = cardHome;
        // Records this binding as the card's container as soon as the field is set. Subclasses
        // then drive the card through invalidateAll, hasPendingBindings and executeBindings.
        setContainedBinding(this.cardHome);
        this.introTitle = introTitle;
        // May be null, because some subclasses pass null here. Check it before use.
        this.llHome = llHome;
        this.coordinator = coordinator;
        this.toolbar = toolbar;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
