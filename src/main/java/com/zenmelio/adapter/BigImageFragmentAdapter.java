/*
 * Pager adapter that builds one BigImageFragment per image id and passes it the full-size image
 * URL in the "_imageUrl" argument. The useCdn flag given to the constructor is passed to
 * GetImageUrl for every page.
 */
package com.zenmelio.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenmelio.fragment.BigImageFragment;
import com.zenmelio.model.Picture;
import com.zenmelio.utils.Misc;

import java.util.List;

public class BigImageFragmentAdapter extends FragmentPagerAdapter
{
	private List<String> _imageIds;
	private boolean _useCdn;
	
	public BigImageFragmentAdapter(FragmentManager fm, List<String> imageIds, boolean useCdn)
	{
		super(fm);
		_imageIds = imageIds;
		_useCdn = useCdn;
	}

	@Override
	public Fragment getItem(int position)
	{
		// getCount equals the list size, so positions stay below it and the modulo leaves them
		// unchanged.
		String imageId = _imageIds.get(position % _imageIds.size());
		String imageUrl = Misc.GetImageUrl(imageId, Picture.PictureSizeEnum.full, _useCdn);
		
		Fragment fragment = new BigImageFragment();
        Bundle args = new Bundle();
        args.putString("_imageUrl", imageUrl);
        fragment.setArguments(args);
        
        return fragment;
	}

	@Override
	public int getCount()
	{
		return _imageIds.size();
	}
}
