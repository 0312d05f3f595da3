/*
 * Fragment form of a pager with a sliding indicator bar. Pages from list are hosted through the
 * child fragment manager, views are looked up in mView, and optional buttons follow pages 0 and 1.
 * A subclass fills list, sets layoutWidth (this class never assigns it), may set remindPage and
 * dx, and then calls init. Each page selection moves the bar, checks the matching button and then
 * calls the subclass's doWhenChange.
 */
package com.dalrorel.cultivatecommon.base;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.ui.CustomRadioButton;
import com.dalrorel.cultivatecommon.common.ui.CustomRadioGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewPagerFragment extends BaseFragment implements CustomRadioGroup.IOnCheckChangedListener{
	protected List<Fragment> list = new ArrayList<Fragment>();
	protected MyViewPager pager;
	protected int currentX = 0;
	protected int currIndex = 0; 
	protected int remindPage;
	protected int dx = 0;
	protected int layoutWidth;
	protected int pageCount;
	protected ImageView view;
	
	protected PagerFragmentAdapter myPagerAdapter;
	protected CustomRadioGroup radioGroup;
	private boolean smoothScroll;
	protected CustomRadioButton radioButtonOne;
	protected CustomRadioButton radioButtonTwo;

	/**
	 * Order matters: pager, adapter, then the bar sized from list, then an unanimated jump to
	 * remindPage.
	 */
	protected void init(boolean scrollAble, boolean smoothScroll){
		currentX = dx;
		this.smoothScroll = smoothScroll;
		initViewPager(scrollAble);
		initFragment();
		initScrollBar();
		setCurrentItem(remindPage,0);
	}
	
	protected void init(){
		smoothScroll = true;
		initViewPager(true);
		initFragment();
		initScrollBar();
		setCurrentItem(remindPage,0);
	}
	
	protected void initViewPager(boolean scrollAble){
		pager = (MyViewPager)mView.findViewById(R.id.viewpager);
		pager.setScroll(scrollAble);		
		try{
			radioGroup = (CustomRadioGroup)mView.findViewById(R.id.radiogroup);
			if(radioGroup != null){
				radioGroup.setOnCheckedChangeListener(this);			
				radioButtonOne = (CustomRadioButton)mView.findViewById(R.id.radioButtonOne);
				radioButtonTwo = (CustomRadioButton)mView.findViewById(R.id.radioButtonTwo);
			}			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void initScrollBar(){
		// list must not be empty here, because the width below divides by this count.
		pageCount = list.size();
		view = (ImageView)mView.findViewById(R.id.view_bar);
		view.setLayoutParams(new LinearLayout.LayoutParams(layoutWidth/pageCount - dx*2,5));
	}
	
	protected void initFragment(){
		// The child manager makes the page fragments belong to this fragment.
		myPagerAdapter = new PagerFragmentAdapter(getChildFragmentManager(), list);
		pager.setAdapter(myPagerAdapter);
		pager.setOnPageChangeListener(new MyOnPagerChangerLister());
	}
	
	protected void setCurrentItem(int page,int duration){
		AnimationSet set = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(currentX, layoutWidth*page/pageCount+dx, 0, 0);
		set.addAnimation(translateAnimation);
		set.setFillBefore(true);
		set.setFillAfter(true);
		
		// The bar jumps when it is more than one page width from the target page's left edge. For
		// example, with width 1080 and 2 pages, moving from 0 to 1 gives 540, which is not more
		// than 540, so it animates for duration ms.
		if(Math.abs(currentX - layoutWidth*page/pageCount)>layoutWidth/pageCount)
			set.setDuration(0);
		else set.setDuration(duration);
		
		view.startAnimation(set);
		pager.setCurrentItem(page);
		// Saved so the next slide starts where this one ends.
		currentX = layoutWidth*page/pageCount+dx;
		
		if(radioGroup!=null){
			// Only pages 0 and 1 have buttons.
			switch (page) {
				case 0:
					radioButtonOne.setChecked(true);
					break;
				case 1:
					radioButtonTwo.setChecked(true);
					break;
				default:
					break;
			}
		}
	}
	
	private class MyOnPagerChangerLister implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int position) {
			currIndex = position;
			setCurrentItem(position,100);
			// Runs after the bar, button and currIndex are updated.
			doWhenChange();
		}
		
	}
	
	/**
	 * The subclass's reaction to each page selection, whether from a swipe or a button.
	 */
	protected abstract void doWhenChange();

	@Override
	public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.radioButtonOne:
				doWhenCheckedChange(0);
				break;
			case R.id.radioButtonTwo:
				doWhenCheckedChange(1);
				break;
			default:
				break;
		}
	}
	
	/**
	 * smoothScroll from init decides whether the pager animates.
	 */
	protected void doWhenCheckedChange(final int page){		
		pager.setCurrentItem(page,smoothScroll);
	}

}
