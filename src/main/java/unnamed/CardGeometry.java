/*
 * Immutable value holding a card count and four long dimensions, with equality, hashing and a
 * compact text form all based on exactly those five fields.
 */
package unnamed;

public final class CardGeometry
{
    public final int count;
    public final long cardWidth;
    public final long cardHeight;
    public final long innerWidth;
    public final long innerHeight;
    
    public CardGeometry(int count, long cardWidth, long cardHeight, long innerWidth, long innerHeight) 
    {
        this.count = count;
        this.cardWidth = cardWidth;
        this.cardHeight = cardHeight;
        this.innerWidth = innerWidth;
        this.innerHeight = innerHeight;
    }
    
    @Override
    public boolean equals(Object other) 
    {
        if (this == other) return true;
        // instanceof also rejects null, so equals(null) returns false.
        if (!(other instanceof CardGeometry)) return false;
        CardGeometry that = (CardGeometry) other;
        return count == that.count &&
                cardWidth == that.cardWidth &&
                cardHeight == that.cardHeight &&
                innerWidth == that.innerWidth &&
                innerHeight == that.innerHeight;
    }
    
    @Override
    public int hashCode() 
    {
        int result = count;
        // Each long is folded to an int by XORing its high and low 32 bits, then mixed in with the
        // multiplier 31; for example 0x100000001 folds to 1 ^ 1 = 0. Equal objects therefore
        // always produce equal hashes.
        result = 31 * result + (int)(cardWidth ^ (cardWidth >>> 32));
        result = 31 * result + (int)(cardHeight ^ (cardHeight >>> 32));
        result = 31 * result + (int)(innerWidth ^ (innerWidth >>> 32));
        result = 31 * result + (int)(innerHeight ^ (innerHeight >>> 32));
        
        return result;
    }
    
    @Override
    public String toString() 
    {
        // Uses shortened labels, for example CardGeom(count=2, cardW=100, cardH=50, innerW=90,
        // innerH=40).
        StringBuilder sb = new StringBuilder("CardGeom(");
        sb.append("count=").append(count);
        sb.append(", cardW=").append(cardWidth);
        sb.append(", cardH=").append(cardHeight);
        sb.append(", innerW=").append(innerWidth);
        sb.append(", innerH=").append(innerHeight);
        sb.append(")");
        
        return sb.toString();
    }
}
