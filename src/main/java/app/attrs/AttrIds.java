/*
 * Groups attribute resource ids into public static int arrays, one per attribute set; the abstract
 * class has no methods and only holds these tables.
 */
package app.attrs;

public abstract class AttrIds {
    public static final int[] layoutIds = {16843173, 16843551, 16844359, 2130903084, 2130903632};
    public static final int[] colorIds = {2130903531, 2130903532, 2130903533, 2130903534, 2130903535, 2130903536, 2130903537, 2130903538};
    public static final int[] sizeIds = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903529, 2130903539, 2130903540, 2130903541, 2130904191};
    public static final int[] textIds = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    /**
     * Its first id is also the first entry of layoutIds.
     */
    public static final int[] flagIds = {16843173, 16844052};
}
