/*
 * Wires the certification screen's views into the activity's fields and sends their clicks back to
 * it. bind looks up each required view by resource id in the source, casts it to the field's
 * declared type and stores it on the target. Fourteen of those views also get a debouncing
 * listener that forwards to target.onClick, so the activity's single onClick switch handles all of
 * them by view id. unbind clears every field that bind set. bind must run after the layout is
 * inflated, because findRequiredView throws for an id the layout does not contain.
 */
package com.briroza.crll.moudle.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.crll.R;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Writes straight into the activity's package-private fields, so those fields must stay
 * non-private and keep these names and types for this class to compile. Being generic over T lets
 * the same binder serve any subclass of the activity.
 */
public class CertificationActivity$$ViewBinder<T extends CertificationActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener call must come right after
    // its own findRequiredView, before view is reassigned.
    View view;
    // The description string is only used in the message ButterKnife throws when R.id.back is
    // missing from the inflated layout.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    // castView casts to the field's type, so a layout that puts a different widget class under
    // this id fails here rather than later in the activity.
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The debouncing listener filters rapid repeated taps, so a quick double tap normally reaches
    // onClick once; this matters for actions such as finish or opening a picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this method calls the same target.onClick with the tapped view, and
        // the activity tells them apart only by v.getId().
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.right, "field 'right'");
    target.right = finder.castView(view, R.id.right, "field 'right'");
    // The tappable area for submitting is right_layout; title and right are bound only as text
    // views and get no listener.
    view = finder.findRequiredView(source, R.id.right_layout, "field 'rightLayout' and method 'onClick'");
    target.rightLayout = finder.castView(view, R.id.right_layout, "field 'rightLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.true_name, "field 'trueName'");
    target.trueName = finder.castView(view, R.id.true_name, "field 'trueName'");
    // The id and field spelling brithday must match the layout and the activity exactly, because
    // lookups are by resource id and assignments are by field name.
    view = finder.findRequiredView(source, R.id.brithday_text, "field 'brithdayText'");
    target.brithdayText = finder.castView(view, R.id.brithday_text, "field 'brithdayText'");
    view = finder.findRequiredView(source, R.id.brithday_layout, "field 'brithdayLayout' and method 'onClick'");
    target.brithdayLayout = finder.castView(view, R.id.brithday_layout, "field 'brithdayLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.sex, "field 'sex'");
    target.sex = finder.castView(view, R.id.sex, "field 'sex'");
    view = finder.findRequiredView(source, R.id.sex_layout, "field 'sexLayout' and method 'onClick'");
    target.sexLayout = finder.castView(view, R.id.sex_layout, "field 'sexLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.profession, "field 'profession'");
    target.profession = finder.castView(view, R.id.profession, "field 'profession'");
    view = finder.findRequiredView(source, R.id.profession_layout, "field 'professionLayout' and method 'onClick'");
    target.professionLayout = finder.castView(view, R.id.profession_layout, "field 'professionLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.broker_tag, "field 'brokerTag'");
    target.brokerTag = finder.castView(view, R.id.broker_tag, "field 'brokerTag'");
    view = finder.findRequiredView(source, R.id.broker_tag_layout, "field 'brokerTagLayout' and method 'onClick'");
    target.brokerTagLayout = finder.castView(view, R.id.broker_tag_layout, "field 'brokerTagLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.qq, "field 'qq'");
    target.qq = finder.castView(view, R.id.qq, "field 'qq'");
    view = finder.findRequiredView(source, R.id.weichat, "field 'weichat'");
    target.weichat = finder.castView(view, R.id.weichat, "field 'weichat'");
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = finder.castView(view, R.id.email, "field 'email'");
    view = finder.findRequiredView(source, R.id.bank_accout_name, "field 'bankAccoutName'");
    target.bankAccoutName = finder.castView(view, R.id.bank_accout_name, "field 'bankAccoutName'");
    view = finder.findRequiredView(source, R.id.bank_name, "field 'bankName'");
    target.bankName = finder.castView(view, R.id.bank_name, "field 'bankName'");
    view = finder.findRequiredView(source, R.id.bank_accout, "field 'bankAccout'");
    target.bankAccout = finder.castView(view, R.id.bank_accout, "field 'bankAccout'");
    // For each photo slot both the placeholder layout and the image view get a listener, so
    // tapping either one opens the same picker in the activity.
    view = finder.findRequiredView(source, R.id.add_bank_card_front, "field 'addBankCardFront' and method 'onClick'");
    target.addBankCardFront = finder.castView(view, R.id.add_bank_card_front, "field 'addBankCardFront'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.bank_card_front, "field 'bankCardFront' and method 'onClick'");
    target.bankCardFront = finder.castView(view, R.id.bank_card_front, "field 'bankCardFront'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.add_bank_card_reverse, "field 'addBankCardReverse' and method 'onClick'");
    target.addBankCardReverse = finder.castView(view, R.id.add_bank_card_reverse, "field 'addBankCardReverse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.bank_card_reverse, "field 'bankCardReverse' and method 'onClick'");
    target.bankCardReverse = finder.castView(view, R.id.bank_card_reverse, "field 'bankCardReverse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // identityCard is the ID number text field and has no listener, unlike the four identity photo
    // views that follow it.
    view = finder.findRequiredView(source, R.id.identity_card, "field 'identityCard'");
    target.identityCard = finder.castView(view, R.id.identity_card, "field 'identityCard'");
    view = finder.findRequiredView(source, R.id.add_identity_card_front, "field 'addIdentityCardFront' and method 'onClick'");
    target.addIdentityCardFront = finder.castView(view, R.id.add_identity_card_front, "field 'addIdentityCardFront'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.identity_card_front, "field 'identityCardFront' and method 'onClick'");
    target.identityCardFront = finder.castView(view, R.id.identity_card_front, "field 'identityCardFront'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.add_identity_card_reverse, "field 'addIdentityCardReverse' and method 'onClick'");
    target.addIdentityCardReverse = finder.castView(view, R.id.add_identity_card_reverse, "field 'addIdentityCardReverse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.identity_card_reverse, "field 'identityCardReverse' and method 'onClick'");
    target.identityCardReverse = finder.castView(view, R.id.identity_card_reverse, "field 'identityCardReverse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The field is typed as a plain View, so the found view is stored without a castView step.
    view = finder.findRequiredView(source, R.id.img_broker_tag, "field 'img_broker_tag'");
    target.img_broker_tag = view;
  }

  /**
   * Called when the activity is torn down, so it no longer holds references into the view tree.
   */
  @Override
  public void unbind(T target) {
    // Clears all 29 fields that bind assigns; a field added to bind needs a matching line here, or
    // the activity keeps a reference to that view after unbinding.
    target.back = null;
    target.title = null;
    target.right = null;
    target.rightLayout = null;
    target.trueName = null;
    target.brithdayText = null;
    target.brithdayLayout = null;
    target.sex = null;
    target.sexLayout = null;
    target.profession = null;
    target.professionLayout = null;
    target.brokerTag = null;
    target.brokerTagLayout = null;
    target.qq = null;
    target.weichat = null;
    target.email = null;
    target.bankAccoutName = null;
    target.bankName = null;
    target.bankAccout = null;
    target.addBankCardFront = null;
    target.bankCardFront = null;
    target.addBankCardReverse = null;
    target.bankCardReverse = null;
    target.identityCard = null;
    target.addIdentityCardFront = null;
    target.identityCardFront = null;
    target.addIdentityCardReverse = null;
    target.identityCardReverse = null;
    target.img_broker_tag = null;
  }
}
