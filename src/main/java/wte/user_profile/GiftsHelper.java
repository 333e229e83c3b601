/*
 * Maps gift type numbers, counted from 1, to images, and builds one Gift for each image.
 */
package wte.user_profile;

import regent3000.drawing.RImage;

import wte.images.Images;

public class GiftsHelper
{
	public static RImage getImage(int type)
	{
		// A type outside 1..length falls back to the first image; a valid type such as 3 reads
		// index 2.
		if ((type <= 0) || (type > Images.gifts.length))
			return Images.gifts[0];
		return Images.gifts[type-1];
	}
	
	public static Gift[] getAll()
	{
		Gift[] ret = new Gift[Images.gifts.length];
		for (int i = 0; i < ret.length; i++)
			ret[i] = new Gift( i + 1 );
		return ret;
	}
}
