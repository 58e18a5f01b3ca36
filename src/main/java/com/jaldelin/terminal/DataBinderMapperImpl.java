/*
 * Maps Android layout resource ids and root-view tags to the data binding classes for this app's
 * 48 dialog, fragment and list-item layouts. getDataBinder first turns a resource id into a small
 * local number through INTERNAL_LAYOUT_ID_LOOKUP. It then switches on that number, checks that the
 * root view's tag names the same layout, and constructs the matching binding implementation from
 * the given component and view. getLayoutId works in the opposite direction, from a tag string
 * back to a resource id, through InnerLayoutIdLookup, and convertBrIdToString turns a bindable
 * property id into its name through InnerBrLookup. All tables are static, filled once during class
 * initialization and only read afterwards, so every instance shares them and holds no state of its
 * own.
 */
package com.jaldelin.terminal;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaldelin.terminal.databinding.DialogEnterSumBindingImpl;
import com.jaldelin.terminal.databinding.DialogFreezeBindingImpl;
import com.jaldelin.terminal.databinding.DialogInviteBindingImpl;
import com.jaldelin.terminal.databinding.DialogShiftSetBindingImpl;
import com.jaldelin.terminal.databinding.FragmentAdmin2BindingImpl;
import com.jaldelin.terminal.databinding.FragmentAdminBindingImpl;
import com.jaldelin.terminal.databinding.FragmentAdminTinkBindingImpl;
import com.jaldelin.terminal.databinding.FragmentAppointmentBindingImpl;
import com.jaldelin.terminal.databinding.FragmentAppointmentTimeBindingImpl;
import com.jaldelin.terminal.databinding.FragmentAuthorizedBindingImpl;
import com.jaldelin.terminal.databinding.FragmentClassesBindingImpl;
import com.jaldelin.terminal.databinding.FragmentCreateClientBindingImpl;
import com.jaldelin.terminal.databinding.FragmentCreateClientPhotoBindingImpl;
import com.jaldelin.terminal.databinding.FragmentCreateEndBindingImpl;
import com.jaldelin.terminal.databinding.FragmentDepositAccountBindingImpl;
import com.jaldelin.terminal.databinding.FragmentDepositTinkBindingImpl;
import com.jaldelin.terminal.databinding.FragmentEnterCardBindingImpl;
import com.jaldelin.terminal.databinding.FragmentEnterPhoneBindingImpl;
import com.jaldelin.terminal.databinding.FragmentEnterPhotoBindingImpl;
import com.jaldelin.terminal.databinding.FragmentInfoBindingImpl;
import com.jaldelin.terminal.databinding.FragmentMembershipBindingImpl;
import com.jaldelin.terminal.databinding.FragmentOfferBindingImpl;
import com.jaldelin.terminal.databinding.FragmentPayInstalmentPrepareBindingImpl;
import com.jaldelin.terminal.databinding.FragmentPaymentBindingImpl;
import com.jaldelin.terminal.databinding.FragmentPaymentPrepareBindingImpl;
import com.jaldelin.terminal.databinding.FragmentPaymentTinkBindingImpl;
import com.jaldelin.terminal.databinding.FragmentPlanBindingImpl;
import com.jaldelin.terminal.databinding.FragmentProductBindingImpl;
import com.jaldelin.terminal.databinding.FragmentServiceBindingImpl;
import com.jaldelin.terminal.databinding.FragmentStartBindingImpl;
import com.jaldelin.terminal.databinding.FragmentTrainerBindingImpl;
import com.jaldelin.terminal.databinding.FragmentTrainersBindingImpl;
import com.jaldelin.terminal.databinding.FragmentUserDebtsBindingImpl;
import com.jaldelin.terminal.databinding.FragmentUserServicesBindingImpl;
import com.jaldelin.terminal.databinding.ItemClassRequestBindingImpl;
import com.jaldelin.terminal.databinding.ItemDayActiveBindingImpl;
import com.jaldelin.terminal.databinding.ItemDayNoactiveBindingImpl;
import com.jaldelin.terminal.databinding.ItemDebtBindingImpl;
import com.jaldelin.terminal.databinding.ItemDepBindingImpl;
import com.jaldelin.terminal.databinding.ItemDepositBindingImpl;
import com.jaldelin.terminal.databinding.ItemInstalmentBindingImpl;
import com.jaldelin.terminal.databinding.ItemInstalmentSimpleBindingImpl;
import com.jaldelin.terminal.databinding.ItemOfferBindingImpl;
import com.jaldelin.terminal.databinding.ItemPlanDayRowBindingImpl;
import com.jaldelin.terminal.databinding.ItemPlanMonthBindingImpl;
import com.jaldelin.terminal.databinding.ItemTrainerBindingImpl;
import com.jaldelin.terminal.databinding.ItemTrainerDayBindingImpl;
import com.jaldelin.terminal.databinding.ItemTrainerInfoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the androidx DataBinderMapper so the data binding library can ask it for bindings; it
 * declares no instance fields, so any instance behaves exactly like any other.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1 and rise by one per layout. 0 is kept free because
   * SparseIntArray.get returns 0 for a key it does not hold, and getDataBinder treats any result
   * not above 0 as an unknown layout. Each value must stay unique, since it selects exactly one
   * switch case.
   */
  private static final int LAYOUT_DIALOGENTERSUM = 1;

  private static final int LAYOUT_DIALOGFREEZE = 2;

  private static final int LAYOUT_DIALOGINVITE = 3;

  private static final int LAYOUT_DIALOGSHIFTSET = 4;

  /**
   * Fragment layouts take 5 through 34, after the four dialog layouts; the numbers follow the
   * layout names in sorted order and are used only as table values and switch labels.
   */
  private static final int LAYOUT_FRAGMENTADMIN = 5;

  private static final int LAYOUT_FRAGMENTADMIN2 = 6;

  private static final int LAYOUT_FRAGMENTADMINTINK = 7;

  private static final int LAYOUT_FRAGMENTAPPOINTMENT = 8;

  private static final int LAYOUT_FRAGMENTAPPOINTMENTTIME = 9;

  private static final int LAYOUT_FRAGMENTAUTHORIZED = 10;

  private static final int LAYOUT_FRAGMENTCLASSES = 11;

  private static final int LAYOUT_FRAGMENTCREATECLIENT = 12;

  private static final int LAYOUT_FRAGMENTCREATECLIENTPHOTO = 13;

  private static final int LAYOUT_FRAGMENTCREATEEND = 14;

  private static final int LAYOUT_FRAGMENTDEPOSITACCOUNT = 15;

  private static final int LAYOUT_FRAGMENTDEPOSITTINK = 16;

  private static final int LAYOUT_FRAGMENTENTERCARD = 17;

  private static final int LAYOUT_FRAGMENTENTERPHONE = 18;

  private static final int LAYOUT_FRAGMENTENTERPHOTO = 19;

  private static final int LAYOUT_FRAGMENTINFO = 20;

  private static final int LAYOUT_FRAGMENTMEMBERSHIP = 21;

  private static final int LAYOUT_FRAGMENTOFFER = 22;

  private static final int LAYOUT_FRAGMENTPAYINSTALMENTPREPARE = 23;

  private static final int LAYOUT_FRAGMENTPAYMENT = 24;

  private static final int LAYOUT_FRAGMENTPAYMENTPREPARE = 25;

  private static final int LAYOUT_FRAGMENTPAYMENTTINK = 26;

  private static final int LAYOUT_FRAGMENTPLAN = 27;

  private static final int LAYOUT_FRAGMENTPRODUCT = 28;

  private static final int LAYOUT_FRAGMENTSERVICE = 29;

  private static final int LAYOUT_FRAGMENTSTART = 30;

  private static final int LAYOUT_FRAGMENTTRAINER = 31;

  private static final int LAYOUT_FRAGMENTTRAINERS = 32;

  private static final int LAYOUT_FRAGMENTUSERDEBTS = 33;

  private static final int LAYOUT_FRAGMENTUSERSERVICES = 34;

  /**
   * List-item layouts take 35 through 48; they pass through the same tag check as dialogs and
   * fragments, with nothing in the code treating them differently.
   */
  private static final int LAYOUT_ITEMCLASSREQUEST = 35;

  private static final int LAYOUT_ITEMDAYACTIVE = 36;

  private static final int LAYOUT_ITEMDAYNOACTIVE = 37;

  private static final int LAYOUT_ITEMDEBT = 38;

  private static final int LAYOUT_ITEMDEP = 39;

  private static final int LAYOUT_ITEMDEPOSIT = 40;

  private static final int LAYOUT_ITEMINSTALMENT = 41;

  private static final int LAYOUT_ITEMINSTALMENTSIMPLE = 42;

  private static final int LAYOUT_ITEMOFFER = 43;

  private static final int LAYOUT_ITEMPLANDAYROW = 44;

  private static final int LAYOUT_ITEMPLANMONTH = 45;

  private static final int LAYOUT_ITEMTRAINER = 46;

  private static final int LAYOUT_ITEMTRAINERDAY = 47;

  /**
   * 48 is the highest local number and equals both the count of layouts and the starting capacity
   * of the two layout tables. A new layout would take 49 and needs a constant, an entry in
   * INTERNAL_LAYOUT_ID_LOOKUP, a case in getDataBinder and an entry in InnerLayoutIdLookup, or one
   * of the lookups will miss it.
   */
  private static final int LAYOUT_ITEMTRAINERINFO = 48;

  /**
   * Translates R.layout resource ids, whose values are set by the resource system, into the
   * compact local numbers above so getDataBinder can switch on them; keys not present read back as
   * 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(48);

  static {
    // Filled in a static initializer, so the table is complete before any method of the class can
    // run; a layout left out here makes getDataBinder return null for it even if a switch case
    // exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.dialog_enter_sum, LAYOUT_DIALOGENTERSUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.dialog_freeze, LAYOUT_DIALOGFREEZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.dialog_invite, LAYOUT_DIALOGINVITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.dialog_shift_set, LAYOUT_DIALOGSHIFTSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.fragment_admin, LAYOUT_FRAGMENTADMIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.fragment_admin_2, LAYOUT_FRAGMENTADMIN2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.fragment_admin_tink, LAYOUT_FRAGMENTADMINTINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.fragment_appointment, LAYOUT_FRAGMENTAPPOINTMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.fragment_appointment_time, LAYOUT_FRAGMENTAPPOINTMENTTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.fragment_authorized, LAYOUT_FRAGMENTAUTHORIZED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.fragment_classes, LAYOUT_FRAGMENTCLASSES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.fragment_create_client, LAYOUT_FRAGMENTCREATECLIENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.fragment_create_client_photo, LAYOUT_FRAGMENTCREATECLIENTPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.fragment_create_end, LAYOUT_FRAGMENTCREATEEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.fragment_deposit_account, LAYOUT_FRAGMENTDEPOSITACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.fragment_deposit_tink, LAYOUT_FRAGMENTDEPOSITTINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.fragment_enter_card, LAYOUT_FRAGMENTENTERCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.fragment_enter_phone, LAYOUT_FRAGMENTENTERPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.fragment_enter_photo, LAYOUT_FRAGMENTENTERPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.fragment_info, LAYOUT_FRAGMENTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.fragment_membership, LAYOUT_FRAGMENTMEMBERSHIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.fragment_offer, LAYOUT_FRAGMENTOFFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.fragment_pay_instalment_prepare, LAYOUT_FRAGMENTPAYINSTALMENTPREPARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.fragment_payment, LAYOUT_FRAGMENTPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.fragment_payment_prepare, LAYOUT_FRAGMENTPAYMENTPREPARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.fragment_payment_tink, LAYOUT_FRAGMENTPAYMENTTINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.fragment_plan, LAYOUT_FRAGMENTPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.fragment_product, LAYOUT_FRAGMENTPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.fragment_service, LAYOUT_FRAGMENTSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.fragment_start, LAYOUT_FRAGMENTSTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.fragment_trainer, LAYOUT_FRAGMENTTRAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.fragment_trainers, LAYOUT_FRAGMENTTRAINERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.fragment_user_debts, LAYOUT_FRAGMENTUSERDEBTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.fragment_user_services, LAYOUT_FRAGMENTUSERSERVICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.item_class_request, LAYOUT_ITEMCLASSREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.item_day_active, LAYOUT_ITEMDAYACTIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.item_day_noactive, LAYOUT_ITEMDAYNOACTIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.item_debt, LAYOUT_ITEMDEBT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.item_dep, LAYOUT_ITEMDEP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.item_deposit, LAYOUT_ITEMDEPOSIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.item_instalment, LAYOUT_ITEMINSTALMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.item_instalment_simple, LAYOUT_ITEMINSTALMENTSIMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.item_offer, LAYOUT_ITEMOFFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.item_plan_day_row, LAYOUT_ITEMPLANDAYROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.item_plan_month, LAYOUT_ITEMPLANMONTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.item_trainer, LAYOUT_ITEMTRAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.item_trainer_day, LAYOUT_ITEMTRAINERDAY);
    // Last of 48 entries; each R.layout id here must also appear, keyed by its tag string, in
    // InnerLayoutIdLookup so that lookups in both directions agree.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jaldelin.terminal.R.layout.item_trainer_info, LAYOUT_ITEMTRAINERINFO);
  }

  /**
   * Builds the binding for a single inflated root view. It returns null when layoutId is not one
   * of the 48 known layouts, before the view is touched; otherwise it returns a new binding object
   * or throws. For example, R.layout.item_debt reads 38 from the table and enters case
   * LAYOUT_ITEMDEBT. That case returns a new ItemDebtBindingImpl only if the view's tag equals
   * "layout/item_debt_0".
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown ids give 0 here, which skips the whole block and falls through to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Every local number is positive, so this comparison is the test for a known layout.
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so a null view causes a NullPointerException only
      // in that case; an unknown layoutId with a null view still returns null.
      final Object tag = view.getTag();
      // A known layout whose root carries no tag cannot be matched to a binding class, so this is
      // an error rather than a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with one fixed string made of "layout/", the layout name and
      // "_0". equals is called on the literal, so a tag of any type can be compared, and anything
      // that is not an equal String fails the match.
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGENTERSUM: {
          // A match constructs a fresh binding on each call; nothing is cached here, so two calls
          // with the same view produce two separate objects.
          if ("layout/dialog_enter_sum_0".equals(tag)) {
            return new DialogEnterSumBindingImpl(component, view);
          }
          // A tag from a different layout ends up here, for example "layout/dialog_freeze_0"
          // arriving with R.layout.dialog_enter_sum. The message includes the received tag, which
          // shows the layout the view's tag actually names.
          throw new IllegalArgumentException("The tag for dialog_enter_sum is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFREEZE: {
          if ("layout/dialog_freeze_0".equals(tag)) {
            return new DialogFreezeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_freeze is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGINVITE: {
          if ("layout/dialog_invite_0".equals(tag)) {
            return new DialogInviteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_invite is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSHIFTSET: {
          if ("layout/dialog_shift_set_0".equals(tag)) {
            return new DialogShiftSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_shift_set is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADMIN: {
          if ("layout/fragment_admin_0".equals(tag)) {
            return new FragmentAdminBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_admin is invalid. Received: " + tag);
        }
        // The tag keeps the layout name's own "_2" and then adds "_0", giving
        // "layout/fragment_admin_2_0"; it must match character for character, so
        // "layout/fragment_admin_0" lands in the LAYOUT_FRAGMENTADMIN case instead.
        case  LAYOUT_FRAGMENTADMIN2: {
          if ("layout/fragment_admin_2_0".equals(tag)) {
            return new FragmentAdmin2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_admin_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADMINTINK: {
          if ("layout/fragment_admin_tink_0".equals(tag)) {
            return new FragmentAdminTinkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_admin_tink is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPOINTMENT: {
          if ("layout/fragment_appointment_0".equals(tag)) {
            return new FragmentAppointmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_appointment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPOINTMENTTIME: {
          if ("layout/fragment_appointment_time_0".equals(tag)) {
            return new FragmentAppointmentTimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_appointment_time is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAUTHORIZED: {
          if ("layout/fragment_authorized_0".equals(tag)) {
            return new FragmentAuthorizedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_authorized is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLASSES: {
          if ("layout/fragment_classes_0".equals(tag)) {
            return new FragmentClassesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_classes is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATECLIENT: {
          if ("layout/fragment_create_client_0".equals(tag)) {
            return new FragmentCreateClientBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_client is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATECLIENTPHOTO: {
          if ("layout/fragment_create_client_photo_0".equals(tag)) {
            return new FragmentCreateClientPhotoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_client_photo is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATEEND: {
          if ("layout/fragment_create_end_0".equals(tag)) {
            return new FragmentCreateEndBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_end is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEPOSITACCOUNT: {
          if ("layout/fragment_deposit_account_0".equals(tag)) {
            return new FragmentDepositAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_deposit_account is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEPOSITTINK: {
          if ("layout/fragment_deposit_tink_0".equals(tag)) {
            return new FragmentDepositTinkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_deposit_tink is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTENTERCARD: {
          if ("layout/fragment_enter_card_0".equals(tag)) {
            return new FragmentEnterCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_enter_card is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTENTERPHONE: {
          if ("layout/fragment_enter_phone_0".equals(tag)) {
            return new FragmentEnterPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_enter_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTENTERPHOTO: {
          if ("layout/fragment_enter_photo_0".equals(tag)) {
            return new FragmentEnterPhotoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_enter_photo is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINFO: {
          if ("layout/fragment_info_0".equals(tag)) {
            return new FragmentInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEMBERSHIP: {
          if ("layout/fragment_membership_0".equals(tag)) {
            return new FragmentMembershipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_membership is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOFFER: {
          if ("layout/fragment_offer_0".equals(tag)) {
            return new FragmentOfferBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_offer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAYINSTALMENTPREPARE: {
          if ("layout/fragment_pay_instalment_prepare_0".equals(tag)) {
            return new FragmentPayInstalmentPrepareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pay_instalment_prepare is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAYMENT: {
          if ("layout/fragment_payment_0".equals(tag)) {
            return new FragmentPaymentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_payment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAYMENTPREPARE: {
          if ("layout/fragment_payment_prepare_0".equals(tag)) {
            return new FragmentPaymentPrepareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_payment_prepare is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAYMENTTINK: {
          if ("layout/fragment_payment_tink_0".equals(tag)) {
            return new FragmentPaymentTinkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_payment_tink is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAN: {
          if ("layout/fragment_plan_0".equals(tag)) {
            return new FragmentPlanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_plan is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRODUCT: {
          if ("layout/fragment_product_0".equals(tag)) {
            return new FragmentProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_product is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSERVICE: {
          if ("layout/fragment_service_0".equals(tag)) {
            return new FragmentServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_service is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTART: {
          if ("layout/fragment_start_0".equals(tag)) {
            return new FragmentStartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_start is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRAINER: {
          if ("layout/fragment_trainer_0".equals(tag)) {
            return new FragmentTrainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_trainer is invalid. Received: " + tag);
        }
        // fragment_trainer and fragment_trainers differ only by a trailing s; the exact equals
        // check keeps them apart, so "layout/fragment_trainer_0" arriving with
        // R.layout.fragment_trainers throws here.
        case  LAYOUT_FRAGMENTTRAINERS: {
          if ("layout/fragment_trainers_0".equals(tag)) {
            return new FragmentTrainersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_trainers is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERDEBTS: {
          if ("layout/fragment_user_debts_0".equals(tag)) {
            return new FragmentUserDebtsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_debts is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERSERVICES: {
          if ("layout/fragment_user_services_0".equals(tag)) {
            return new FragmentUserServicesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_services is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCLASSREQUEST: {
          if ("layout/item_class_request_0".equals(tag)) {
            return new ItemClassRequestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_class_request is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDAYACTIVE: {
          if ("layout/item_day_active_0".equals(tag)) {
            return new ItemDayActiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_day_active is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDAYNOACTIVE: {
          if ("layout/item_day_noactive_0".equals(tag)) {
            return new ItemDayNoactiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_day_noactive is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEBT: {
          if ("layout/item_debt_0".equals(tag)) {
            return new ItemDebtBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_debt is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEP: {
          if ("layout/item_dep_0".equals(tag)) {
            return new ItemDepBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_dep is invalid. Received: " + tag);
        }
        // item_dep and item_deposit share a prefix, but only the full string
        // "layout/item_deposit_0" passes this case; a prefix match would not.
        case  LAYOUT_ITEMDEPOSIT: {
          if ("layout/item_deposit_0".equals(tag)) {
            return new ItemDepositBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_deposit is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINSTALMENT: {
          if ("layout/item_instalment_0".equals(tag)) {
            return new ItemInstalmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_instalment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINSTALMENTSIMPLE: {
          if ("layout/item_instalment_simple_0".equals(tag)) {
            return new ItemInstalmentSimpleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_instalment_simple is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMOFFER: {
          if ("layout/item_offer_0".equals(tag)) {
            return new ItemOfferBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_offer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPLANDAYROW: {
          if ("layout/item_plan_day_row_0".equals(tag)) {
            return new ItemPlanDayRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_plan_day_row is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPLANMONTH: {
          if ("layout/item_plan_month_0".equals(tag)) {
            return new ItemPlanMonthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_plan_month is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTRAINER: {
          if ("layout/item_trainer_0".equals(tag)) {
            return new ItemTrainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_trainer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTRAINERDAY: {
          if ("layout/item_trainer_day_0".equals(tag)) {
            return new ItemTrainerDayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_trainer_day is invalid. Received: " + tag);
        }
        // Last case; a local number with no case would leave the switch and reach the null return,
        // which cannot happen while the table and the constants stay in step.
        case  LAYOUT_ITEMTRAINERINFO: {
          if ("layout/item_trainer_info_0".equals(tag)) {
            return new ItemTrainerInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_trainer_info is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is unknown, because every case either returns or throws.
    return null;
  }

  /**
   * Overload for a layout inflated into several root views. It returns null for a null or empty
   * array, reads the tag from the first view only, and throws if that tag is missing for a known
   * layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view method, so unknown layout ids return null without any
    // tag check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; tags on the other views are not read here, and a null first
      // element throws a NullPointerException once the layout is known.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch lists no layout, so for every known layout with a tagged first view the method
      // leaves the switch and returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root-view tag to its R.layout id. It returns 0 both for a null tag and
   * for a tag not in the map, so callers cannot tell these two apart by the result. For instance,
   * "layout/item_offer_0" yields R.layout.item_offer, while "layout/item_offer" without the suffix
   * yields 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early for null also avoids touching InnerLayoutIdLookup, and so avoids
    // initializing it, when there is no tag to look up.
    if (tag == null) {
      return 0;
    }
    // First access to InnerLayoutIdLookup.sKeys triggers that nested class's initialization, so
    // the 48-entry map is built only when a tag is first looked up.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test comes before unboxing the Integer, which would otherwise throw a
    // NullPointerException for unknown tags.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Gives the property name for a BR id, e.g. BR.sum yields "sum"; SparseArray.get returns null
   * for ids not in the 20-entry table, and that null is passed straight back.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Returns a new list on each call holding one mapper from the androidx base adapters library;
   * the list is sized for exactly that one element.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the property-name table; as a nested static class it is initialized on first use of
   * sKeys, which in the shown code happens only through convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 20 matches the 20 property ids added below; more entries would still fit, since the
     * capacity is only a starting size.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(20);

    static {
      // BR._all is stored like any other id and converts to "_all"; if two BR constants shared a
      // value, the later put would overwrite the earlier name.
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.bi, "bi");
      sKeys.put(BR.bonus, "bonus");
      sKeys.put(BR.data, "data");
      sKeys.put(BR.datetime, "datetime");
      sKeys.put(BR.debt, "debt");
      sKeys.put(BR.deposit, "deposit");
      sKeys.put(BR.depositSum, "depositSum");
      sKeys.put(BR.discount, "discount");
      sKeys.put(BR.maxBonus, "maxBonus");
      sKeys.put(BR.model, "model");
      sKeys.put(BR.offer, "offer");
      sKeys.put(BR.product, "product");
      sKeys.put(BR.rest, "rest");
      sKeys.put(BR.sdf, "sdf");
      sKeys.put(BR.stage, "stage");
      sKeys.put(BR.sum, "sum");
      sKeys.put(BR.sumFromDeposit, "sumFromDeposit");
      sKeys.put(BR.sumToPay, "sumToPay");
      // Last of 20 entries; a property id not listed here converts to null.
      sKeys.put(BR.totalPaySum, "totalPaySum");
    }
  }

  /**
   * Holder for the tag-to-resource-id map used only by getLayoutId, built when that method first
   * reads it. It mirrors the tag checks in getDataBinder: each key here must equal the literal
   * tested in the matching case, or a tag could resolve to a layout whose case then rejects that
   * same tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Capacity 48 equals the number of layouts; HashMap grows past it on its own, so the number
     * only sets the starting size.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(48);

    static {
      // Keys are full tag strings including the "layout/" prefix and "_0" suffix; lookups are
      // exact, case-sensitive String matches.
      sKeys.put("layout/dialog_enter_sum_0", com.jaldelin.terminal.R.layout.dialog_enter_sum);
      sKeys.put("layout/dialog_freeze_0", com.jaldelin.terminal.R.layout.dialog_freeze);
      sKeys.put("layout/dialog_invite_0", com.jaldelin.terminal.R.layout.dialog_invite);
      sKeys.put("layout/dialog_shift_set_0", com.jaldelin.terminal.R.layout.dialog_shift_set);
      sKeys.put("layout/fragment_admin_0", com.jaldelin.terminal.R.layout.fragment_admin);
      sKeys.put("layout/fragment_admin_2_0", com.jaldelin.terminal.R.layout.fragment_admin_2);
      sKeys.put("layout/fragment_admin_tink_0", com.jaldelin.terminal.R.layout.fragment_admin_tink);
      sKeys.put("layout/fragment_appointment_0", com.jaldelin.terminal.R.layout.fragment_appointment);
      sKeys.put("layout/fragment_appointment_time_0", com.jaldelin.terminal.R.layout.fragment_appointment_time);
      sKeys.put("layout/fragment_authorized_0", com.jaldelin.terminal.R.layout.fragment_authorized);
      sKeys.put("layout/fragment_classes_0", com.jaldelin.terminal.R.layout.fragment_classes);
      sKeys.put("layout/fragment_create_client_0", com.jaldelin.terminal.R.layout.fragment_create_client);
      sKeys.put("layout/fragment_create_client_photo_0", com.jaldelin.terminal.R.layout.fragment_create_client_photo);
      sKeys.put("layout/fragment_create_end_0", com.jaldelin.terminal.R.layout.fragment_create_end);
      sKeys.put("layout/fragment_deposit_account_0", com.jaldelin.terminal.R.layout.fragment_deposit_account);
      sKeys.put("layout/fragment_deposit_tink_0", com.jaldelin.terminal.R.layout.fragment_deposit_tink);
      sKeys.put("layout/fragment_enter_card_0", com.jaldelin.terminal.R.layout.fragment_enter_card);
      sKeys.put("layout/fragment_enter_phone_0", com.jaldelin.terminal.R.layout.fragment_enter_phone);
      sKeys.put("layout/fragment_enter_photo_0", com.jaldelin.terminal.R.layout.fragment_enter_photo);
      sKeys.put("layout/fragment_info_0", com.jaldelin.terminal.R.layout.fragment_info);
      sKeys.put("layout/fragment_membership_0", com.jaldelin.terminal.R.layout.fragment_membership);
      sKeys.put("layout/fragment_offer_0", com.jaldelin.terminal.R.layout.fragment_offer);
      sKeys.put("layout/fragment_pay_instalment_prepare_0", com.jaldelin.terminal.R.layout.fragment_pay_instalment_prepare);
      sKeys.put("layout/fragment_payment_0", com.jaldelin.terminal.R.layout.fragment_payment);
      sKeys.put("layout/fragment_payment_prepare_0", com.jaldelin.terminal.R.layout.fragment_payment_prepare);
      sKeys.put("layout/fragment_payment_tink_0", com.jaldelin.terminal.R.layout.fragment_payment_tink);
      sKeys.put("layout/fragment_plan_0", com.jaldelin.terminal.R.layout.fragment_plan);
      sKeys.put("layout/fragment_product_0", com.jaldelin.terminal.R.layout.fragment_product);
      sKeys.put("layout/fragment_service_0", com.jaldelin.terminal.R.layout.fragment_service);
      sKeys.put("layout/fragment_start_0", com.jaldelin.terminal.R.layout.fragment_start);
      sKeys.put("layout/fragment_trainer_0", com.jaldelin.terminal.R.layout.fragment_trainer);
      sKeys.put("layout/fragment_trainers_0", com.jaldelin.terminal.R.layout.fragment_trainers);
      sKeys.put("layout/fragment_user_debts_0", com.jaldelin.terminal.R.layout.fragment_user_debts);
      sKeys.put("layout/fragment_user_services_0", com.jaldelin.terminal.R.layout.fragment_user_services);
      sKeys.put("layout/item_class_request_0", com.jaldelin.terminal.R.layout.item_class_request);
      sKeys.put("layout/item_day_active_0", com.jaldelin.terminal.R.layout.item_day_active);
      sKeys.put("layout/item_day_noactive_0", com.jaldelin.terminal.R.layout.item_day_noactive);
      sKeys.put("layout/item_debt_0", com.jaldelin.terminal.R.layout.item_debt);
      sKeys.put("layout/item_dep_0", com.jaldelin.terminal.R.layout.item_dep);
      sKeys.put("layout/item_deposit_0", com.jaldelin.terminal.R.layout.item_deposit);
      sKeys.put("layout/item_instalment_0", com.jaldelin.terminal.R.layout.item_instalment);
      sKeys.put("layout/item_instalment_simple_0", com.jaldelin.terminal.R.layout.item_instalment_simple);
      sKeys.put("layout/item_offer_0", com.jaldelin.terminal.R.layout.item_offer);
      sKeys.put("layout/item_plan_day_row_0", com.jaldelin.terminal.R.layout.item_plan_day_row);
      sKeys.put("layout/item_plan_month_0", com.jaldelin.terminal.R.layout.item_plan_month);
      sKeys.put("layout/item_trainer_0", com.jaldelin.terminal.R.layout.item_trainer);
      sKeys.put("layout/item_trainer_day_0", com.jaldelin.terminal.R.layout.item_trainer_day);
      // Last entry; the map now holds one tag for each of the 48 local layout numbers, mirroring
      // INTERNAL_LAYOUT_ID_LOOKUP in the other direction.
      sKeys.put("layout/item_trainer_info_0", com.jaldelin.terminal.R.layout.item_trainer_info);
    }
  }
}
