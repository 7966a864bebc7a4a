/*
 * Shows a full-screen pager of images whose ids come from the launching intent's "ImagesIds" list.
 * A BigImageFragmentAdapter is built over those ids, and the pager opens at the entry matching the
 * "ImageId" extra when that id is found in the list.
 */
package com.zenmelio.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Window;

import com.zenmelio.R;
import com.zenmelio.adapter.BigImageFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class BigPhoto extends FragmentActivity
{
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);

		List<String> imagesIds = new ArrayList<String>();
		List<String> imagesRatings = new ArrayList<String>();

		String selectedImageId = "";

		// A missing extra leaves the list empty, so the adapter gets no pages and the selected
		// position becomes -1.
		if (getIntent().getStringArrayListExtra("ImagesIds") != null)
		{
			imagesIds.addAll(getIntent().getStringArrayListExtra("ImagesIds"));
		}

		if (getIntent().getStringArrayListExtra("ImagesRatings") != null)
		{
			imagesRatings.addAll(getIntent().getStringArrayListExtra("ImagesRatings"));
		}



		if (!TextUtils.isEmpty(getIntent().getStringExtra("ImageId")))
		{
			selectedImageId = getIntent().getStringExtra("ImageId");
		}

		// indexOf returns -1 when the id is not in the list; for example, ids [a, b, c] with
		// ImageId b give position 1.
		int selectedImagePosition = imagesIds.indexOf(selectedImageId);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.big_photo);

		BigImageFragmentAdapter mAdapter = new BigImageFragmentAdapter(getSupportFragmentManager(), imagesIds, true);

		ViewPager pager = (ViewPager) findViewById(R.id.view_flipper);

		pager.setAdapter(mAdapter);

		// A position of -1 is skipped, so the pager stays on its first page and never gets an
		// invalid index.
		if (selectedImagePosition != -1)
		{
			pager.setCurrentItem(selectedImagePosition, true);
		}
	}
}
