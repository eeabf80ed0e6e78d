/*
 * Enumerates the regions as Parcelable constants, each holding its numeric code, with VALUES as an
 * unmodifiable list of every constant for callers that need the whole set.
 */
package app.selection;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The regions of Russia by their official two-digit code (01 to 92, and 99 for the other
 * territories). Parceled by constant name.
 */
public enum RegionItem implements Parcelable {
    ADYGEYA(1),
    BASHKORTOSTAN(2),
    BURYATIA(3),
    ALTAI_REPUBLIC(4),
    DAGESTAN(5),
    INGUSHETIA(6),
    KABARDINO_BALKARIA(7),
    KALMYKIA(8),
    KARACHAY_CHERKESSIA(9),
    KARELIA(10),
    KOMI(11),
    MARI_EL(12),
    MORDOVIA(13),
    SAKHA(14),
    NORTH_OSSETIA(15),
    TATARSTAN(16),
    TYVA(17),
    UDMURTIA(18),
    KHAKASSIA(19),
    CHECHNYA(20),
    CHUVASHIA(21),
    ALTAI(22),
    KRASNODAR(23),
    KRASNOYARSK(24),
    PRIMORSKY(25),
    STAVROPOL(26),
    KHABAROVSK(27),
    AMUR(28),
    ARKHANGELSK(29),
    ASTRAKHAN(30),
    BELGOROD(31),
    BRYANSK(32),
    VLADIMIR(33),
    VOLGOGRAD(34),
    VOLOGDA(35),
    VORONEZH(36),
    IVANOVO(37),
    IRKUTSK(38),
    KALININGRAD(39),
    KALUGA(40),
    KAMCHATKA(41),
    KEMEROVO(42),
    KIROV(43),
    KOSTROMA(44),
    KURGAN(45),
    KURSK(46),
    LENINGRAD(47),
    LIPETSK(48),
    MAGADAN(49),
    MOSCOW_REGION(50),
    MURMANSK(51),
    NIZHNY_NOVGOROD(52),
    NOVGOROD(53),
    NOVOSIBIRSK(54),
    OMSK(55),
    ORENBURG(56),
    OREL(57),
    PENZA(58),
    PERM(59),
    PSKOV(60),
    ROSTOV(61),
    RYAZAN(62),
    SAMARA(63),
    SARATOV(64),
    SAKHALIN(65),
    SVERDLOVSK(66),
    SMOLENSK(67),
    TAMBOV(68),
    TVER(69),
    TOMSK(70),
    TULA(71),
    TYUMEN(72),
    ULYANOVSK(73),
    CHELYABINSK(74),
    ZABAIKALSKY(75),
    YAROSLAVL(76),
    MOSCOW(77),
    ST_PETERSBURG(78),
    JEWISH_AUTONOMOUS(79),
    /**
     * The codes skip 80 to 82 here, so from this constant on the code no longer equals ordinal
     * plus one: NENETS has ordinal 79 but code 83.
     */
    NENETS(83),
    KHANTY_MANSI(86),
    CHUKOTKA(87),
    YAMAL(89),
    CRIMEA(91),
    SEVASTOPOL(92),
    NON_DESCRIPT(99);

    /** Every region in code order. */
    public static final List<RegionItem> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

    /**
     * Paired with writeToParcel below, which writes only the constant name.
     */
    public static final Parcelable.Creator<RegionItem> CREATOR = new ParcelCreator(3);

    /**
     * Look regions up by this field, not by ordinal, since the numbering has gaps (84, 85, 88, 90,
     * 93 to 98 are absent).
     */
    public final int code;

    RegionItem(int code) {
        this.code = code;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Only the name is written, so renaming a constant changes what is parceled, while
        // reordering constants or changing a code does not.
        dest.writeString(name());
    }
}
