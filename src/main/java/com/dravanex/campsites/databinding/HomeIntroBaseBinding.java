package com.dravanex.campsites.databinding;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Fields shared by the home card layouts. Some subclasses pass null for container and scrollView,
 * so code must check those two for null.
 */
public abstract class HomeIntroBaseBinding extends android.databinding.ViewDataBinding {

    public final ImageView logo;
    public final IncludeCardHomeBinding includeCard;
    public final TextView introTitle;
    public final LinearLayout container;
    public final NestedScrollView scrollView;

    protected HomeIntroBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root, ImageView logo,
                                   IncludeCardHomeBinding includeCard, TextView introTitle,
                                   LinearLayout container, NestedScrollView scrollView) {
        // Passes 1 where bindings with no included layout pass 0.
        super(bindingComponent, root, 1);
        this.logo = logo;
        this.includeCard = includeCard;
        // The included card is handed to setContainedBinding() as soon as it is assigned, before the remaining
        // fields.
        setContainedBinding(this.includeCard);
        this.introTitle = introTitle;
        this.container = container;
        this.scrollView = scrollView;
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
