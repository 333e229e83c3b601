/*
 * Maps body-slot place codes 0 to 3 to display names and icons.
 */
package wte1.items;

import regent3000.drawing.RImage;

import wte.images.Images;

public class ItemPlaceHelper
{
    private static final String[] PLACE_NAMES = { "Голова", "Руки", "Тело", "Ноги" };
    private static final int[] ALL_PLACES = { 0, 1, 2, 3 };

    public static int[] getAll()
    {
        return ALL_PLACES;
    }

    public static String getName(int place)
    {
        return place >= 0 && place < PLACE_NAMES.length ? PLACE_NAMES[place] : "Неизвестная";
    }

    public static RImage getImage(int place)
    {
        // Unknown places get the first icon, while getName returns a fixed unknown text instead.
        return place >= 0 && place < Images.itemsPlaces.length ? Images.itemsPlaces[place] : Images.itemsPlaces[0];
    }
}
