/*
 * Collects the context, anchor view, text lists and image resources for a pull-down menu. Each
 * call to getPulldownMenuView builds a new PulldownMenuView from those values.
 */
package com.lorribex.pulldownmenu;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MenuUtility {
	
	private Context context = null;
	private PulldownMenuView menu = null;
	private List<String> texts = new ArrayList<String>();
	private List<String> secondTexts = new ArrayList<String>();
	private List<Integer> images = new ArrayList<Integer>();
	private View anchorView = null;
	
	/**
	 * Leaves context null. PulldownMenuView's constructor throws IllegalArgumentException for a
	 * null context, so getPulldownMenuView fails on an instance built this way.
	 */
	public MenuUtility(){
		
	}
	
	public MenuUtility(Context context){
		this(context, null);
	}

	public MenuUtility(Context context, View anchorView){
		this.context = context;
		this.anchorView = anchorView;
	}
	
	/**
	 * Stores only the references; the menu copies the lists when it is built, and a null list
	 * makes getPulldownMenuView throw from addAll.
	 */
	public void setTexts(List<String> texts, List<String> secondTexts){
		this.texts = texts;
		this.secondTexts = secondTexts;
	}

	public void setImages(List<Integer> images){
		this.images = images;
	}
	
	/**
	 * currentItem is compared with equals when show builds the items, so it must be non-null
	 * whenever the selected list has entries.
	 */
	public PulldownMenuView getPulldownMenuView(String currentItem, boolean isSecond, String tagString){
		PulldownMenuView menu = new PulldownMenuView(context);
		menu.setTag(tagString);
		menu.setMenuText(texts);
		menu.setMenuSecondText(secondTexts);
		menu.setImageRes(images);
		menu.setAnchorView(anchorView);
		menu.setIsSecond(isSecond);
		
		menu.setCurrentItem(currentItem);
		
		return menu;
	}
}
