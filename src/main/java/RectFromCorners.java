/**
 * Stores two corner points in either order; normalizedRect puts the smaller coordinates in
 * left/top and the width/height in right/bottom, so start (10,5) and end (4,9) give left 4, top 5,
 * width 6, height 4.
 */
public class RectFromCorners
{
  public int startX, startY;
  public int endX, endY;

  public RectFromCorners()
  {
    startX = 0;
    startY = 0;
    endX = 0;
    endY = 0;
  }

  public Rect normalizedRect()
  {
    Rect normalized_rect = new Rect();
    int x, y, r, b;

    if (startX < endX)
    {
      x = startX; 
      r = endX;
    }
    else
    {
      x = endX; 
      r = startX;
    }

    if (startY < endY)
    {
      y = startY; 
      b = endY;
    }
    else
    {
      y = endY; 
      b = startY;
    }

    normalized_rect.left = x;
    normalized_rect.top = y;
    normalized_rect.right = r - x;
    normalized_rect.bottom = b - y;

    return normalized_rect;
  }
}
