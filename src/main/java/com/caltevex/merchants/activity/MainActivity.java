/*
 * Hosts four tab fragments in R.id.main_fragment and switches between them by showing one and
 * hiding the other three, so each fragment keeps its view instead of being rebuilt. initAllView
 * adds all four once; after that the RadioGroup listener starts a new transaction on each change,
 * because a committed transaction cannot be reused.
 */
package com.caltevex.merchants.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caltevex.merchants.R;
import com.caltevex.merchants.fragment.CourierFragment;
import com.caltevex.merchants.fragment.GoodsFragment;
import com.caltevex.merchants.fragment.HomeFragment;
import com.caltevex.merchants.fragment.OrderlFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity {

	private RadioGroup radioGroup;
	private FragmentManager fragmentManager = null;
	private FragmentTransaction transaction = null;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private HomeFragment homeFragment = new HomeFragment(); // 首页
	private OrderlFragment orderFragment = new OrderlFragment(); // 订单
	private GoodsFragment goodsFragment = new GoodsFragment(); // 商品
	private CourierFragment courierFragment = new CourierFragment(); // 快递

	/**
	 * With no super call the fragment manager's state is not saved, so recreation cannot restore
	 * extra fragment instances next to the four that initAllView adds.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存状态，避免Fragment重复恢复
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		radioGroup = (RadioGroup) findViewById(R.id.main_rg);
		if (savedInstanceState == null) {
			fragments.add(homeFragment);
			fragments.add(orderFragment);
			fragments.add(goodsFragment);
			fragments.add(courierFragment);
		}

		fragmentManager = getSupportFragmentManager();
		transaction = fragmentManager.beginTransaction();

		initAllView();
		((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
		// The listener is registered only after the first button is checked, so that first check
		// runs no extra transaction; initAllView already shows home.
		radioGroup.setOnCheckedChangeListener(occl);
	}

	public void initAllView() {
		fragmentManager = getSupportFragmentManager();
		transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.main_fragment, homeFragment);
		transaction.add(R.id.main_fragment, orderFragment);
		transaction.add(R.id.main_fragment, goodsFragment);
		transaction.add(R.id.main_fragment, courierFragment);
		transaction.show(homeFragment).hide(orderFragment).hide(goodsFragment)
				.hide(courierFragment);
		// commitAllowingStateLoss lets the add go through even if state has already been saved.
		transaction.commitAllowingStateLoss();
	}

	private RadioGroup.OnCheckedChangeListener occl = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The case is picked by the checked button's position among the group's children, not
			// by its id, so the buttons must stay in the order home, order, goods, courier. If the
			// check is cleared, checkedId is -1, findViewById returns null, indexOfChild gives -1,
			// and the default case shows home.
			int index = group.indexOfChild(group.findViewById(checkedId));
			transaction = fragmentManager.beginTransaction();
			switch (index) {
			case 0:
				transaction.show(homeFragment).hide(orderFragment)
						.hide(goodsFragment).hide(courierFragment);
				transaction.commit();
				break;
			case 1:
				transaction.show(orderFragment).hide(homeFragment)
						.hide(goodsFragment).hide(courierFragment);
				transaction.commit();
				break;
			case 2:
				transaction.show(goodsFragment).hide(homeFragment)
						.hide(orderFragment).hide(courierFragment);
				transaction.commit();
				break;
			case 3:
				transaction.show(courierFragment).hide(homeFragment)
						.hide(orderFragment).hide(goodsFragment);
				transaction.commit();
				break;
			default:
				transaction.show(homeFragment).hide(orderFragment)
						.hide(goodsFragment).hide(courierFragment);
				transaction.commit();
				break;
			}
		}
	};

}
