/*
 * Gathers integer codes as named compile-time constants with no behaviour of their own. The
 * interface has no methods, so a type refers to these names either qualified, as
 * StatusCodes.CODE_28672, or unqualified by implementing the interface. The values form two
 * unbroken runs, 28672 through 28802 and 22528 through 22589, plus three lone values: -50, 131 and
 * 62. No value appears twice, so all of them can serve together as case labels in one switch
 * without a duplicate-label error.
 */
package emo.sketchapp.codes;

/**
 * The abstract modifier is implied for every interface, and public static final is implied for
 * every interface field, so removing those words changes nothing. Each field is a constant
 * expression of type int, so the compiler copies its value into every class that reads it. After a
 * value is changed here, every class that uses it must be recompiled or it keeps the old number.
 */
public abstract interface StatusCodes {
	 /**
	  * This starts a run of 131 constants, 28672 to 28802, each one greater than the one above it.
	  * Each name repeats its value, so a changed value needs a renamed constant or the name will
	  * mislead every reader and caller.
	  */
	 public static final int CODE_28672 = 28672;
	  
	 public static final int CODE_28673 = 28673;
	  
	 public static final int CODE_28674 = 28674;
	  
	 public static final int CODE_28675 = 28675;
	  
	 public static final int CODE_28676 = 28676;
	  
	 public static final int CODE_28677 = 28677;
	  
	 public static final int CODE_28678 = 28678;
	  
	 public static final int CODE_28679 = 28679;
	  
	 public static final int CODE_28680 = 28680;
	  
	 public static final int CODE_28681 = 28681;
	  
	 public static final int CODE_28682 = 28682;
	  
	 public static final int CODE_28683 = 28683;
	  
	 public static final int CODE_28684 = 28684;
	  
	 public static final int CODE_28685 = 28685;
	  
	 public static final int CODE_28686 = 28686;
	  
	 public static final int CODE_28687 = 28687;
	  
	 public static final int CODE_28688 = 28688;
	  
	 public static final int CODE_28689 = 28689;
	  
	 public static final int CODE_28690 = 28690;
	  
	 public static final int CODE_28691 = 28691;
	  
	 public static final int CODE_28692 = 28692;
	  
	 public static final int CODE_28693 = 28693;
	  
	 public static final int CODE_28694 = 28694;
	  
	 public static final int CODE_28695 = 28695;
	  
	 public static final int CODE_28696 = 28696;
	  
	 public static final int CODE_28697 = 28697;
	  
	 public static final int CODE_28698 = 28698;
	  
	 public static final int CODE_28699 = 28699;
	  
	 public static final int CODE_28700 = 28700;
	  
	 public static final int CODE_28701 = 28701;
	  
	 public static final int CODE_28702 = 28702;
	  
	 public static final int CODE_28703 = 28703;
	  
	 public static final int CODE_28704 = 28704;
	  
	 public static final int CODE_28705 = 28705;
	  
	 public static final int CODE_28706 = 28706;
	  
	 public static final int CODE_28707 = 28707;
	  
	 public static final int CODE_28708 = 28708;
	  
	 public static final int CODE_28709 = 28709;
	  
	 public static final int CODE_28710 = 28710;
	  
	 public static final int CODE_28711 = 28711;
	  
	 public static final int CODE_28712 = 28712;
	  
	 public static final int CODE_28713 = 28713;
	  
	 public static final int CODE_28714 = 28714;
	  
	 public static final int CODE_28715 = 28715;
	  
	 public static final int CODE_28716 = 28716;
	  
	 public static final int CODE_28717 = 28717;
	  
	 public static final int CODE_28718 = 28718;
	  
	 public static final int CODE_28719 = 28719;
	  
	 public static final int CODE_28720 = 28720;
	  
	 public static final int CODE_28721 = 28721;
	  
	 public static final int CODE_28722 = 28722;
	  
	 public static final int CODE_28723 = 28723;
	  
	 public static final int CODE_28724 = 28724;
	  
	 public static final int CODE_28725 = 28725;
	  
	 public static final int CODE_28726 = 28726;
	  
	 public static final int CODE_28727 = 28727;
	  
	 public static final int CODE_28728 = 28728;
	  
	 public static final int CODE_28729 = 28729;
	  
	 public static final int CODE_28730 = 28730;
	  
	 public static final int CODE_28731 = 28731;
	  
	 public static final int CODE_28732 = 28732;
	  
	 public static final int CODE_28733 = 28733;
	  
	 public static final int CODE_28734 = 28734;
	  
	 public static final int CODE_28735 = 28735;
	  
	 public static final int CODE_28736 = 28736;
	  
	 public static final int CODE_28737 = 28737;
	  
	 public static final int CODE_28738 = 28738;
	  
	 public static final int CODE_28739 = 28739;
	  
	 public static final int CODE_28740 = 28740;
	  
	 public static final int CODE_28741 = 28741;
	  
	 public static final int CODE_28742 = 28742;
	  
	 public static final int CODE_28743 = 28743;
	  
	 public static final int CODE_28744 = 28744;
	  
	 public static final int CODE_28745 = 28745;
	  
	 public static final int CODE_28746 = 28746;
	  
	 public static final int CODE_28747 = 28747;
	  
	 public static final int CODE_28748 = 28748;
	  
	 public static final int CODE_28749 = 28749;
	  
	 public static final int CODE_28750 = 28750;
	  
	 public static final int CODE_28751 = 28751;
	  
	 public static final int CODE_28752 = 28752;
	  
	 public static final int CODE_28753 = 28753;
	  
	 public static final int CODE_28754 = 28754;
	  
	 public static final int CODE_28755 = 28755;
	  
	 public static final int CODE_28756 = 28756;
	  
	 public static final int CODE_28757 = 28757;
	  
	 public static final int CODE_28758 = 28758;
	  
	 public static final int CODE_28759 = 28759;
	  
	 public static final int CODE_28760 = 28760;
	  
	 public static final int CODE_28761 = 28761;
	  
	 public static final int CODE_28762 = 28762;
	  
	 public static final int CODE_28763 = 28763;
	  
	 public static final int CODE_28764 = 28764;
	  
	 public static final int CODE_28765 = 28765;
	  
	 public static final int CODE_28766 = 28766;
	  
	 public static final int CODE_28767 = 28767;
	  
	 public static final int CODE_28768 = 28768;
	  
	 public static final int CODE_28769 = 28769;
	  
	 /**
	  * SpellChecker in emo.spell.engine.checker declares a field with this same name and value. A
	  * class implementing both interfaces must write StatusCodes.CODE_28770 or
	  * SpellChecker.CODE_28770, because the bare name is an ambiguous reference and fails to
	  * compile.
	  */
	 public static final int CODE_28770 = 28770;
	  
	 public static final int CODE_28771 = 28771;
	  
	 public static final int CODE_28772 = 28772;
	  
	 public static final int CODE_28773 = 28773;
	  
	 public static final int CODE_28774 = 28774;
	  
	 public static final int CODE_28775 = 28775;
	  
	 public static final int CODE_28776 = 28776;
	  
	 public static final int CODE_28777 = 28777;
	  
	 public static final int CODE_28778 = 28778;
	  
	 public static final int CODE_28779 = 28779;
	  
	 /**
	  * The same name and value also appear in SpellChecker, so a class implementing both
	  * interfaces must qualify CODE_28780 to say which field it means.
	  */
	 public static final int CODE_28780 = 28780;
	  
	 public static final int CODE_28781 = 28781;
	  
	 public static final int CODE_28782 = 28782;
	  
	 /**
	  * This name is also declared in SpellChecker with the same value. Inside a class that
	  * implements both interfaces, the unqualified name does not compile.
	  */
	 public static final int CODE_28783 = 28783;
	  
	 public static final int CODE_28784 = 28784;
	  
	 public static final int CODE_28785 = 28785;
	  
	 public static final int CODE_28786 = 28786;
	  
	 public static final int CODE_28787 = 28787;
	  
	 public static final int CODE_28788 = 28788;
	  
	 public static final int CODE_28789 = 28789;
	  
	 public static final int CODE_28790 = 28790;
	  
	 public static final int CODE_28791 = 28791;
	  
	 public static final int CODE_28792 = 28792;
	  
	 public static final int CODE_28793 = 28793;
	  
	 public static final int CODE_28794 = 28794;
	  
	 public static final int CODE_28795 = 28795;
	  
	 public static final int CODE_28796 = 28796;
	  
	 public static final int CODE_28797 = 28797;
	  
	 public static final int CODE_28798 = 28798;
	  
	 public static final int CODE_28799 = 28799;
	  
	 public static final int CODE_28800 = 28800;
	  
	 public static final int CODE_28801 = 28801;
	  
	 /**
	  * This is the last value of the first run. A range test such as code >= 28672 && code <=
	  * 28802 matches exactly the 131 constants from CODE_28672 to here, and none of the other
	  * constants in this interface.
	  */
	 public static final int CODE_28802 = 28802;
	  
	 /**
	  * This is the only value below zero in this interface, so a test such as code >= 0 excludes
	  * this constant and no other.
	  */
	 public static final int CODE_MINUS_50 = -50;
	  
	 /**
	  * This lone value lies outside both runs, far below 22528, so neither run's range test
	  * matches it.
	  */
	 public static final int CODE_131 = 131;
	  
	 /**
	  * This starts a second run of 62 constants, 22528 to 22589, with no gaps. It lies wholly
	  * below the first run, so the runs do not overlap and one range test can place a code. For
	  * example, 22560 is between 22528 and 22589 and so falls in this run, not in the first.
	  */
	 public static final int CODE_22528 = 22528;
	  
	 public static final int CODE_22529 = 22529;
	  
	 public static final int CODE_22530 = 22530;
	  
	 public static final int CODE_22531 = 22531;
	  
	 public static final int CODE_22532 = 22532;
	  
	 public static final int CODE_22533 = 22533;
	  
	 public static final int CODE_22534 = 22534;
	  
	 public static final int CODE_22535 = 22535;
	  
	 public static final int CODE_22536 = 22536;
	  
	 public static final int CODE_22537 = 22537;
	  
	 public static final int CODE_22538 = 22538;
	  
	 public static final int CODE_22539 = 22539;
	  
	 public static final int CODE_22540 = 22540;
	  
	 public static final int CODE_22541 = 22541;
	  
	 public static final int CODE_22542 = 22542;
	  
	 public static final int CODE_22543 = 22543;
	  
	 public static final int CODE_22544 = 22544;
	  
	 public static final int CODE_22545 = 22545;
	  
	 public static final int CODE_22546 = 22546;
	  
	 public static final int CODE_22547 = 22547;
	  
	 public static final int CODE_22548 = 22548;
	  
	 public static final int CODE_22549 = 22549;
	  
	 public static final int CODE_22550 = 22550;
	  
	 public static final int CODE_22551 = 22551;
	  
	 public static final int CODE_22552 = 22552;
	  
	 public static final int CODE_22553 = 22553;
	  
	 public static final int CODE_22554 = 22554;
	  
	 public static final int CODE_22555 = 22555;
	  
	 public static final int CODE_22556 = 22556;
	  
	 public static final int CODE_22557 = 22557;
	  
	 public static final int CODE_22558 = 22558;
	  
	 public static final int CODE_22559 = 22559;
	  
	 public static final int CODE_22560 = 22560;
	  
	 public static final int CODE_22561 = 22561;
	  
	 public static final int CODE_22562 = 22562;
	  
	 public static final int CODE_22563 = 22563;
	  
	 public static final int CODE_22564 = 22564;
	  
	 public static final int CODE_22565 = 22565;
	  
	 public static final int CODE_22566 = 22566;
	  
	 public static final int CODE_22567 = 22567;
	  
	 public static final int CODE_22568 = 22568;
	  
	 public static final int CODE_22569 = 22569;
	  
	 public static final int CODE_22570 = 22570;
	  
	 public static final int CODE_22571 = 22571;
	  
	 public static final int CODE_22572 = 22572;
	  
	 public static final int CODE_22573 = 22573;
	  
	 public static final int CODE_22574 = 22574;
	  
	 public static final int CODE_22575 = 22575;
	  
	 public static final int CODE_22576 = 22576;
	  
	 public static final int CODE_22577 = 22577;
	  
	 public static final int CODE_22578 = 22578;
	  
	 public static final int CODE_22579 = 22579;
	  
	 public static final int CODE_22580 = 22580;
	  
	 public static final int CODE_22581 = 22581;
	  
	 public static final int CODE_22582 = 22582;
	  
	 public static final int CODE_22583 = 22583;
	  
	 public static final int CODE_22584 = 22584;
	  
	 public static final int CODE_22585 = 22585;
	  
	 public static final int CODE_22586 = 22586;
	  
	 public static final int CODE_22587 = 22587;
	  
	 public static final int CODE_22588 = 22588;
	  
	 /**
	  * This is the last value of the second run. The test code >= 22528 && code <= 22589 matches
	  * exactly this run.
	  */
	 public static final int CODE_22589 = 22589;
	  
	 /**
	  * This lone value is below 22528, so the range test for either run rejects it.
	  */
	 public static final int CODE_62 = 62;
}
