/*
 * Feeds a grid with one square picture per URL. getView reuses a recycled view when one is given;
 * otherwise it creates a SquareImageView that fills the column width and center-crops its image.
 * Each call loads the URL at that position into the view through Misc.DisplayImage. The item id is
 * simply the position.
 */
package com.zenmelio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenmelio.utils.Misc;
import com.zenmelio.view.SquareImageView;

import java.util.List;

/**
 * Grid of square pictures, one per URL. The caller's list is kept, not copied, so entries the
 * caller removes disappear on the next notifyDataSetChanged.
 */
public class ImageAdapter extends BaseAdapter
{
	private Context _context;
	private List<String> _imageUrls;

	public ImageAdapter(Context context, List<String> imageUrls)
	{
		_context = context;
		_imageUrls = imageUrls;
	}

	@Override
	public int getCount()
	{
		return _imageUrls.size();
	}

	@Override
	public Object getItem(int position)
	{
		return _imageUrls.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageView imageView;

		// A recycled view keeps its layout and scale type, so only new views set them.
		if (convertView == null)
		{
			imageView = new SquareImageView(_context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		else
		{
			imageView = (ImageView)convertView;
		}

		// Runs for recycled views too, so a reused view gets the picture for this position rather
		// than the previous one.
		Misc.DisplayImage(_imageUrls.get(position), imageView);

		return imageView;
	}
}
