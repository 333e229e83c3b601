package wte1.common;

/**
 * Immutable map cell. Equal cells are equal objects, so coordinates work as HashMap keys and in
 * equals-based list searches.
 */
public class Coordinates
{
	/**
	 * A coordinate of 0 means "none" elsewhere, so (0, 0) stands for no cell.
	 */
	public static final Coordinates EMPTY = new Coordinates(0, 0);
	
	public final int x;
	public final int y;
	
	public Coordinates(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Number of steps between the cells when diagonal steps cost the same as straight ones, that
	 * is the larger of the two axis differences.
	 */
	public int getDistance(Coordinates other)
	{
		return Math.max(Math.abs(x - other.x), Math.abs(y - other.y));
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (!(obj instanceof Coordinates))
			return false;
		Coordinates other = (Coordinates) obj;
		return x == other.x && y == other.y;
	}
	
	@Override
	public int hashCode()
	{
		return 31 * x + y;
	}
	
	/**
	 * Display text, for example "(12,7)".
	 */
	@Override
	public String toString()
	{
		return "(" + x + "," + y + ")";
	}
}
