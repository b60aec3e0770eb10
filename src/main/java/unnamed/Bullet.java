/*
 * Immutable value record for one bullet item: its text, a sub-level flag, an optional image hint,
 * icon name and avatar name, and a support string. The mask constructor fills in defaults from
 * bits, and copyWithSub clones an item with a new flag. equals, hashCode and toString cover all
 * six fields, and hashCode and toString also keep a card-image slot that they treat as null.
 */
package unnamed;

public final class Bullet
{
    public final String text;
    public final boolean sub;
    public final String imgHint;
    public final String iconName;
    public final String avatarName;
    public final String support;
    
    // Bits in mask select defaults: null for the optional strings, "" for support.
    public Bullet(final String text, final String imgHint, final String iconName, final String avatarName, final String support, final int mask) {
        // When bit 2 is clear, sub is true. For example, mask 0x6A (2|8|0x20|0x40) gives sub
        // false, imgHint null, avatarName null and support "", and keeps the given iconName.
        this(text, (mask & 2) == 0, (mask & 8) != 0 ? null : imgHint, (mask & 0x10) != 0 ? null : iconName,
                (mask & 0x20) != 0 ? null : avatarName, (mask & 0x40) != 0 ? "" : support);
    }
    
    public Bullet(final String text, final boolean sub, final String imgHint, final String iconName, final String avatarName, final String support) {
        super();
        this.text = text;
        this.sub = sub;
        this.imgHint = imgHint;
        this.iconName = iconName;
        this.avatarName = avatarName;
        this.support = support;
    }
    
    /**
     * Returns a new Bullet equal to the given one except for sub; the given one is left as it is.
     */
    public static Bullet copyWithSub(final Bullet bullet, final boolean b) {
        return new Bullet(bullet.text, b, bullet.imgHint, bullet.iconName, bullet.avatarName, bullet.support);
    }
    
    @Override
    public final boolean equals(final Object other) {
        // hashCode calls text and support directly, so those two must be non-null. The other three
        // strings may be null, and a null one hashes as 0.
        return this == other || (other instanceof Bullet && ObjectChecks.areEqual(this.text, ((Bullet)other).text) && this.sub == ((Bullet)other).sub && ObjectChecks.areEqual(this.imgHint, ((Bullet)other).imgHint) && ObjectChecks.areEqual(this.iconName, ((Bullet)other).iconName) && ObjectChecks.areEqual(this.avatarName, ((Bullet)other).avatarName) && ObjectChecks.areEqual(this.support, ((Bullet)other).support));
    }
    
    @Override
    public final int hashCode() {
        // A true sub adds 1231 and a false one adds 1237, the same values as Boolean.hashCode.
        final int hashCode2 = this.text.hashCode() * 31 + (this.sub ? 1231 : 1237);
        final String imgHint = this.imgHint;
        int hashCode3;
        if (imgHint == null) {
            hashCode3 = 0;
        }
        else {
            hashCode3 = imgHint.hashCode();
        }
        final String iconName = this.iconName;
        int hashCode4;
        if (iconName == null) {
            hashCode4 = 0;
        }
        else {
            hashCode4 = iconName.hashCode();
        }
        final String avatarName = this.avatarName;
        int hashCode5;
        if (avatarName == null) {
            hashCode5 = 0;
        }
        else {
            hashCode5 = avatarName.hashCode();
        }
        // 961 = 31 * 31: the card image slot is always null and hashes to 0
        return this.support.hashCode() + (hashCode5 + (hashCode4 + (hashCode3 + hashCode2 * 961) * 31) * 31) * 31;
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("Bullet(text=");
        sb.append(this.text);
        sb.append(", sub=");
        sb.append(this.sub);
        // cardImage is printed as a literal null and is not stored in any field.
        sb.append(", cardImage=null, imgHint=");
        sb.append(this.imgHint);
        sb.append(", iconName=");
        sb.append(this.iconName);
        sb.append(", avatarName=");
        sb.append(this.avatarName);
        sb.append(", support=");
        sb.append(this.support);
        sb.append(')');
        return sb.toString();
    }
}
