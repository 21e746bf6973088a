package com.elritia.radio.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elritia.radio.R;

import java.util.ArrayList;

/**
 * 	fragment切换处理工具
 */
public final class FragmentNavigator {
   /**
    * The list position is the index passed to switchTo. init must run before switchTo. Each init
    * (one per activity instance) starts a fresh list; the current index stays, as a re-created
    * activity gets its last page back from the fragment manager.
    */
   private static ArrayList fragments = new ArrayList();
   private static int containerId = -1; // fragment的容器id
   private static FragmentManager fragmentManager = null; // fragment管理器
   private static int currentIndex = -1; // 当前id  
   public static void init(FragmentActivity activity) {
      containerId = R.id.activity_view2;
      fragmentManager = activity.getSupportFragmentManager();
      fragments.clear();
      fragments.add(0, RadioFragment.newInstance());
      fragments.add(1, PersonalFragment.newInstance());
      fragments.add(2, WebInfoFragment.newInstance());
      fragments.add(3, FeedbackFragment.newInstance());
      fragments.add(4, TaskFragment.newInstance());
      fragments.add(5, MyMoneyFragment.newInstance());
      fragments.add(6, SixthPageFragment.newInstance());
      fragments.add(7, DownLoadFragment.newInstance());
      fragments.add(8, EighthPageFragment.newInstance());
      fragments.add(9, NinthPageFragment.newInstance());
      fragments.add(10, TenthPageFragment.newInstance());
   }

   /**
    * Detaches the current page, which keeps its state. It reattaches the page found by tag
    * "Activity"+index, or adds the list instance under that tag. commitAllowingStateLoss lets this
    * run after state is saved, but such changes can be lost on restore.
    */
   public static BaseFragment switchTo(int index, Bundle args) {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      String tag = "Activity" + index;
      BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(tag);
      // -1 means no page shown yet. Switching to the current index detaches and then reattaches
      // it.
      if (currentIndex != -1) {
         // Found by tag, as a page restored by the fragment manager is not the list instance. A new
         // activity without saved state has no such page.
         Fragment currentFragment = fragmentManager.findFragmentByTag("Activity" + currentIndex);
         if (currentFragment != null) {
            transaction.detach(currentFragment).commitAllowingStateLoss();
         }
      }
      FragmentTransaction transaction2 = fragmentManager.beginTransaction();
      if (fragment == null) {
         fragment = (BaseFragment) fragments.get(index);      
         transaction2.add(containerId, fragment, tag);
      } else {
         transaction2.attach(fragment);
      }
      transaction2.commitAllowingStateLoss();
      if (args != null) {
         // Runs after commit but before executePendingTransactions, so the data is set before the
         // page's lifecycle callbacks from this switch.
         fragment.setData(args);
      }
      fragmentManager.executePendingTransactions();
      currentIndex = index;
      return fragment;
   }
}
