/*
 * Maps the program's classes to integer type ids and back. Two parallel static tables pair each
 * class name with an id for lookup by name. Two switch statements turn an id into a new instance
 * or a typed array, so code holding only an id can build an object of the matching class. typeHash
 * and foldHash derive one int for any Class by packing a type id and an array depth together, and
 * classHash chains the two. All state is static, and the tables are public, mutable arrays.
 */
package emo.registry;

import emo.E82k.C65m.C6p4;
import emo.E82k.C65m.Cr35;
import emo.E82k.C65m.G14l;
import emo.E82k.C65m.H3F1;
import emo.E82k.C65m.p58u;
import emo.E82k.C65m.qw57;
import emo.E82k.C65m.s34V;
import emo.E82k.C65m.t8g9;
import emo.E82k.C65m.x55M;
import emo.E82k.LK96.B16y;
import emo.E82k.LK96.Kg68;
import emo.E82k.LK96.Oh98;
import emo.E82k.LK96.Pu72;
import emo.E82k.LK96.jI64;
import emo.E82k.LK96.u53p;
import emo.E82k.s2v4.BU74;
import emo.E82k.s2v4.f5t8;
import emo.doc.model.AreaRef;
import emo.Ez83.LC08.L93d;
import emo.Ez83.b89O.Kk36.Gg61;
import emo.Ez83.b89O.Kk36.H25c;
import emo.Ez83.b89O.Kk36.r98g;
import emo.Ez83.u4G9.G5k3;
import emo.Ez83.u4G9.L97Y;
import emo.Ez83.u4G9.LI51;
import emo.Ez83.u4G9.M2P1;
import emo.Ez83.u4G9.T7I3;
import emo.Ez83.u4G9.lO47;
import emo.Ez83.u4G9.n87b;
import emo.Ez83.u4G9.z1b2;
import emo.Wj12.U5T9.JG02;
import emo.c9N1.u4G9.x67o;
import emo.ebeans.data.IPluginObject;
import emo.eiobeans.com.MacroComponentContainer;
import emo.graphics.Z2R3.cH12;
import emo.graphics.objects.G7Z3;
import emo.graphics.objects.N12x;
import emo.graphics.objects.w8b1;
import emo.graphics.sG76.tu15;
import emo.graphics.uX37.JO16;
import emo.graphics.uX37.NJ46;
import emo.graphics.uX37.Q9l7;
import emo.graphics.uX37.f34b;
import emo.graphics.uX37.o93l;
import emo.graphics.uX37.qi18;
import emo.iX89.JX17;
import emo.iX89.Registrable;
import emo.iX89.P16V;
import emo.iX89.a87z;
import emo.iX89.rv21;
import emo.iX89.u15I;
import emo.iX89.ug71;
import emo.iX89.v27L;
import emo.image.Hv57;
import emo.link.g4Y5.I82Z;
import emo.link.g4Y5.yI75;
import emo.link.g4Y5.z9a3;
import emo.macro.model.E3f0;
import emo.macro.model.ER89;
import emo.macro.model.ListenerMacroComponent;
import emo.macro.model.MacroBean;
import emo.macro.model.MacroComponent;
import emo.macro.model.MacroDocument;
import emo.macro.model.SV65;
import emo.macro.model.V50z;
import emo.macro.model.Xy91;
import emo.macro.model.gl25;
import emo.macro.model.i3L2;
import emo.macro.model.o94h;
import emo.macro.model.p8j4;
import emo.net.onlinediscussion.wt43;
import emo.r3d3.CN26.Nf55;
import emo.r3d3.o71g.t96V;
import emo.sketchapp.geoobj.GeometryHost;
import emo.sketchapp.geoobj.SketchShape;
import emo.ss.a53B.l70x;
import emo.ss.model.Cell;
import emo.ss.model.Gk09;
import emo.ss.model.Q62L.HR38;
import emo.ss.model.Q62L.Y6L6;
import emo.ss.model.Q9R2.R5L1;
import emo.ss.model.Q9R2.R99K;
import emo.ss.model.Q9R2.W7t8;
import emo.ss.model.Q9R2.cw18;
import emo.ss.model.Q9R2.e97p;
import emo.ss.model.Q9R2.eg21;
import emo.ss.model.Q9R2.s3K6;
import emo.ss.model.V0l9;
import emo.ss.model.c3k3;
import emo.ss.model.value.CellValueHolder;
import emo.ss.model.value.RichText;
import emo.t8K8.E7N6.F4Q8.d96h;
import emo.t8K8.E7N6.J0A6.d37J;
import emo.t8K8.E7N6.N4M9.la14;
import emo.t8K8.E7N6.Q78I.T3e2;
import emo.t8K8.E7N6.T1G1.S45W;
import emo.t8K8.E7N6.T1G1.c19y;
import emo.t8K8.E7N6.g57P.j1h3;
import emo.t8K8.E7N6.rO04.r0A7;
import emo.t8K8.LC08.g4Y5.Pc79;
import emo.t8K8.LC08.g4Y5.yt12;
import emo.t8K8.LC08.k77E;
import emo.t8K8.u4G9.CO44;
import emo.t8K8.u4G9.iW95;
import emo.t8K8.u4G9.yc57;
import emo.text.font.DZ15;
import emo.text.t6C6.M5o2;
import emo.text.t6C6.h9C2;
import emo.text.t6C6.r81a;
import emo.text.u4G9.sg69;
import emo.ut76.d51b;
import emo.xM68.a7M7.uz92;
import emo.zn54.u4G9.A78G;
import emo.zn54.u4G9.E2p9;
import emo.zn54.u4G9.J99U;
import emo.zn54.u4G9.KT21;
import emo.zn54.u4G9.L67a;
import emo.zn54.u4G9.OG13;
import emo.zn54.u4G9.U03W;
import emo.zn54.u4G9.V5X8;
import emo.zn54.u4G9.d17l;
import emo.zn54.u4G9.hP23;
import emo.zn54.u4G9.q7Z9;
import emo.zn54.u4G9.w7u4;
import emo.zn54.u4G9.xO58;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Static-only lookup for type ids. findIdByClassName reads the tables, while the creation and hash
 * methods use hard-coded ids. Adding a class therefore means keeping the tables and the switch
 * cases in step, and newArrayByTypeId too if arrays of it are needed. For example, the name
 * emo.iX89.a87z maps to 983040, and newInstanceByTypeId(983040) builds an a87z.
 */
public final class ClassRegistry {

	/** The registered class names. */
	public static String[] classNames = {"emo.iX89.a87z", "emo.iX89.ug71", "emo.graphics.objects.G7Z3",
			"emo.iX89.v27L", "emo.graphics.uX37.qi18",
			"emo.t8K8.LC08.k77E", "emo.graphics.uX37.NJ46", "emo.graphics.uX37.JO16", "emo.ut76.d51b",
			"emo.graphics.uX37.mx43.d51b", "emo.graphics.uX37.o93l", "emo.graphics.uX37.Q9l7", "emo.graphics.sG76.tu15",
			"emo.graphics.Z2R3.cH12", "emo.graphics.uX37.f34b", "emo.image.Hv57", "emo.c9N1.u4G9.x67o",
			"emo.r3d3.o71g.t96V", "emo.ss.a53B.l70x", "emo.net.onlinediscussion.wt43", "emo.text.font.DZ15",
			"emo.Ez83.LC08.L93d", "emo.graphics.objects.w8b1", "emo.graphics.objects.N12x", "emo.Ez83.b89O.Kk36.Gg61",
			"emo.Ez83.b89O.Kk36.r98g", "emo.Ez83.b89O.Kk36.H25c", "emo.t8K8.u4G9.yc57", "emo.doc.model.AreaRef",
			"emo.t8K8.u4G9.CO44", "emo.iX89.rv21", "emo.t8K8.E7N6.rO04.r0A7", "emo.text.t6C6.h9C2",
			"emo.text.t6C6.M5o2", "emo.text.t6C6.r81a", "emo.t8K8.E7N6.Q78I.T3e2", "emo.t8K8.E7N6.T1G1.c19y",
			"emo.t8K8.E7N6.T1G1.S45W", "emo.t8K8.E7N6.g57P.j1h3", "emo.t8K8.E7N6.N4M9.la14", "emo.t8K8.E7N6.J0A6.d37J",
			"emo.t8K8.E7N6.F4Q8.d96h", "emo.t8K8.LC08.g4Y5.yt12", "emo.t8K8.LC08.g4Y5.Pc79", "emo.link.g4Y5.yI75",
			"emo.Wj12.U5T9.JG02", "emo.ss.model.Q9R2.R99K", "emo.ss.model.Q62L.Y6L6", "emo.ss.model.Q62L.HR38",
			"emo.link.g4Y5.z9a3", "emo.link.g4Y5.I82Z", "emo.E82k.s2v4.f5t8", "emo.E82k.s2v4.BU74",
			"emo.E82k.C65m.H3F1", "emo.E82k.C65m.s34V", "emo.E82k.LK96.Kg68", "emo.E82k.LK96.B16y",
			"emo.r3d3.CN26.Nf55", "emo.E82k.LK96.u53p", "emo.E82k.LK96.Pu72", "emo.E82k.LK96.Oh98",
			"emo.xM68.a7M7.uz92", "emo.E82k.LK96.jI64", "emo.E82k.C65m.x55M", "emo.E82k.C65m.p58u",
			"emo.E82k.C65m.t8g9", "emo.E82k.C65m.C6p4", "emo.E82k.C65m.Cr35", "emo.E82k.C65m.G14l",
			"emo.E82k.C65m.qw57", "emo.ss.model.Cell", "emo.ss.model.V0l9", "emo.ss.model.Gk09",
			"emo.ss.model.value.CellValueHolder", "emo.ss.model.Q9R2.cw18", "emo.ss.model.Q9R2.W7t8", "emo.ss.model.Q9R2.eg21",
			"emo.ss.model.Q9R2.s3K6", "emo.ss.model.Q9R2.R5L1", "emo.ss.model.Q9R2.e97p", "emo.ss.model.value.RichText",
			"emo.zn54.u4G9.E2p9", "emo.zn54.u4G9.q7Z9", "emo.zn54.u4G9.d17l", "emo.zn54.u4G9.V5X8",
			"emo.zn54.u4G9.L67a", "emo.zn54.u4G9.J99U", "emo.zn54.u4G9.w7u4", "emo.zn54.u4G9.xO58",
			"emo.zn54.u4G9.U03W", "emo.zn54.u4G9.KT21", "emo.zn54.u4G9.hP23", "emo.zn54.u4G9.A78G",
			"emo.zn54.u4G9.OG13", "emo.Ez83.u4G9.G5k3", "emo.Ez83.u4G9.T7I3", "emo.Ez83.u4G9.LI51",
			"emo.Ez83.u4G9.z1b2", "emo.Ez83.u4G9.lO47", "emo.Ez83.u4G9.n87b", "emo.Ez83.u4G9.M2P1",
			"emo.Ez83.u4G9.L97Y", "emo.eiobeans.com.MacroComponentContainer", "emo.iX89.C1f8.S3m8", "emo.iX89.C1f8.m1b9",
			"emo.macro.model.MacroComponent", "emo.macro.model.MacroBean", "emo.macro.model.o94h", "emo.macro.model.i3L2",
			"emo.macro.model.E3f0", "emo.macro.model.SV65", "emo.macro.model.ER89", "emo.macro.model.Xy91",
			"emo.macro.model.V50z", "emo.macro.model.p8j4", "emo.macro.model.gl25", "emo.macro.model.ListenerMacroComponent",
			"emo.macro.model.MacroDocument", "emo.t8K8.u4G9.iW95", "emo.t8K8.u4G9.iW95$Ns27", "emo.iX89.JX17",
			"emo.text.u4G9.sg69", "emo.iX89.C1f8.Y39m", "emo.iX89.u15I", "emo.iX89.C1f8.Tw17",
			"emo.iX89.P16V", "emo.yp77.b79p", "emo.ss.model.c3k3", "emo.sketchapp.geoobj.SketchShape", "emo.sketchapp.geoobj.GeometryHost"};

	/** The registered type ids for each class. */
	public static int[] classIds = {983040, 1245184, 1769472, 1794048, 1835008,
			3670016, 1847296, 1847552, 1851392, 4849664,
			1843200, 1839104, 1708032, 1855488, 1859584,
			1703936, 4521984, 4587520, 4653056, 4718592,
			4784128, 1376256, 1777664, 1773568, 1781760,
			1789952, 1785856, 4259840, 995328, 4325376,
			4329472, 3801088, 3342336, 3473408, 3407872,
			3735552, 3932160, 3866624, 4063232, 4128768,
			4194304, 3997696, 3604480, 3538944, 2031616,
			917504, 4390912, 3211264, 3276800, 2097152,
			2162688, 2686976, 2621440, 2555904, 2424832,
			2293760, 2228224, 1966080, 1716224, 1716480,
			1716736, 1720320, 2359296, 2490368, 3358720,
			3362816, 3366912, 3350528, 3346432, 3354624,
			2818048, 2822144, 2822400, 2883584, 991232,
			2949120, 987136, 3014656, 3145728, 3080192,
			2752512, 196608, 262144, 393216, 131072,
			786432, 458752, 524288, 655360, 720896,
			327680, 851968, 589824, 65536, 1572864,
			1441792, 1511424, 1507328, 1638400, 1519616,
			1515520, 1114112, 1, 16, 15,
			2, 5, 6, 10, 11,
			12, 13, 7, 8, 14,
			3, 4, 9, 17, 18,
			36865, 4915200, 65535, 4980736, 5046272,
			5111808, 5242880, 5308416, 5373952, 5439488};

	static Class localClass1;

	static Class localClass2;

	static Class localClass3;

	static Class localClass4;

	static Class localClass5;

	static Class localClass6;

	static Class localClass7;

	static Class localClass8;

	static Class localClass9;

	static Class localClass10;

	static Class localClass11;

	static Class localClass12;

	static Class localClass13;

	static Class localClass14;

	static Class localClass15;

	static Class localClass16;

	static Class localClass17;

	static Class localClass18;

	static Class localClass19;

	static Class localClass20;

	static Class localClass21;

	/**
	 * Looks up the registered type id of the given class name, or 0 if it is
	 * not registered.
	 */
	public static int findIdByClassName(final String className) {
		// Linear scan over the parallel arrays. The id for classNames[i] is classIds[i], so both
		// arrays must be edited together at the same index. A null className throws
		// NullPointerException from equals. If a name were listed twice, the first index would
		// win.
		for (int i = 0, length = classNames.length; i < length; i++) {
			if (className.equals(classNames[i])) {
				return classIds[i];
			}
		}
		// No entry of classIds is 0, so 0 always means the name is not in the table.
		return 0;
	}

	/**
	 * Creates an array of the specified type, or null for an unsupported type id.
	 */
	public static Object[] newArrayByTypeId(final int typeId, final int length) {
		// Only five ids have array support; every other id gets null, including ids that
		// newInstanceByTypeId can build, so callers must check. The runtime array type is the
		// registered class: newArrayByTypeId(983040, 3) yields an a87z[3] of nulls, and storing an
		// object of an unrelated class into it throws ArrayStoreException. A negative length
		// throws NegativeArraySizeException.
		switch (typeId) {
		case 983040:
			return new a87z[length];
		case 1114112:
			return new L97Y[length];
		case 2490368:
			return new x55M[length];
		case 3407872:
			return new r81a[length];
		case 3473408:
			return new M5o2[length];
		}
		return null;
	}

	/**
	 * Creates an instance of the registered class with the specified type id.
	 *
	 * @param typeId
	 *            the id of class to be created
	 * @return a freshly created instance of the class, or a Y39m if the given
	 *         type id is not registered.
	 */
	public static Object newInstanceByTypeId(final int typeId) {
		// Several ids share one constructor through fall-through case labels. The alternate ids
		// 36866, 36867 and 38913 - 38925 are accepted here but absent from classIds, so
		// findIdByClassName never returns them. Every object is built with a no-argument
		// constructor, so each class listed needs one.
		switch (typeId) {
		// Ids 1 to 18 are the small ids classIds gives the macro classes and their container; 1
		// matches MacroComponentContainer, the same pairing as in the tables.
		case 1:
			return new MacroComponentContainer();
		case 2:
			return new MacroComponent();
		case 3:
			return new gl25();
		case 4:
			return new ListenerMacroComponent();
		case 5:
			return new MacroBean();
		case 6:
			return new o94h();
		case 7:
			return new Xy91();
		case 8:
			return new V50z();
		case 9:
			return new MacroDocument();
		case 10:
			return new i3L2();
		case 11:
			return new E3f0();
		case 12:
			return new SV65();
		case 13:
			return new ER89();
		case 14:
			return new p8j4();
		case 15:
			return new m1b9();
		case 16:
			return new S3m8();
		case 17:
			return new iW95();
		case 18:
			// The table lists this nested class under its binary name emo.t8K8.u4G9.iW95$Ns27 with
			// id 18, so a lookup by name must use the $ form, not the dotted source name.
			return new iW95.Ns27();
		case 36865:
			return new JX17();
		case 36866:
		// 4329472 is the id classIds assigns to rv21; 36866 is a second id for the same class.
		case 4329472:
			return new rv21();
		case 36867:
		// 1794048 is the table id of v27L; 36867 is a second id for it.
		case 1794048:
			return new v27L();
		case 38913:
		case 38915:
		case 38917:
		case 38919:
		case 38924:
		// The 38913-38925 ids are split between Cell, V0l9 and CellValueHolder by these case groups. Each
		// group must stay in sync with the table id listed last in it.
		case 2818048:
			return new Cell();
		case 38914:
		case 38916:
		case 38918:
		case 38920:
		case 38925:
		case 2822144:
			return new V0l9();
		case 38921:
		case 38922:
		case 38923:
		case 2883584:
			return new CellValueHolder();
		// The remaining cases are listed in ascending id order, which is for reading only and does
		// not affect dispatch; each returns a new instance of the class paired with that id in the
		// tables.
		case 65536:
			return new OG13();
		case 131072:
			return new V5X8();
		case 196608:
			return new E2p9();
		case 262144:
			return new q7Z9();
		case 327680:
			return new KT21();
		case 393216:
			return new d17l();
		case 458752:
			return new J99U();
		case 524288:
			return new w7u4();
		case 589824:
			return new A78G();
		case 655360:
			return new xO58();
		case 720896:
			return new U03W();
		case 786432:
			return new L67a();
		case 851968:
			return new hP23();
		case 917504:
			return new JG02();
		case 983040:
			return new a87z();
		case 987136:
			return new eg21();
		case 991232:
			return new cw18();
		case 995328:
			return new AreaRef();
		case 1114112:
			return new L97Y();
		case 1245184:
			return new ug71();
		case 1376256:
			return new L93d();
		case 1441792:
			return new T7I3();
		case 1507328:
			return new z1b2();
		case 1511424:
			return new LI51();
		case 1515520:
			return new M2P1();
		case 1519616:
			return new n87b();
		case 1572864:
			return new G5k3();
		case 1638400:
			return new lO47();
		case 1703936:
			return new Hv57();
		case 1708032:
			return new tu15();
		case 1716224:
			return new u53p();
		case 1716480:
			return new Pu72();
		case 1716736:
			return new Oh98();
		case 1720320:
			return new uz92();
		case 1769472:
			return new G7Z3();
		case 1773568:
			return new N12x();
		case 1777664:
			return new w8b1();
		case 1781760:
			return new Gg61();
		case 1785856:
			return new H25c();
		case 1789952:
			return new r98g();
		case 1835008:
			return new qi18();
		case 1839104:
			return new Q9l7();
		case 1843200:
			return new o93l();
		case 1847296:
			return new NJ46();
		case 1847552:
			return new JO16();
		case 1851392:
			return new d51b();
		case 1855488:
			return new cH12();
		case 1859584:
			return new f34b();
		case 1966080:
			return new Nf55();
		case 2031616:
			return new yI75();
		case 2097152:
			return new z9a3();
		case 2162688:
			return new I82Z();
		case 2228224:
			return new B16y();
		case 2293760:
			return new Kg68();
		case 2359296:
			return new jI64();
		case 2424832:
			return new s34V();
		case 2490368:
			return new x55M();
		case 2555904:
			return new H3F1();
		case 2621440:
			return new BU74();
		case 2686976:
			return new f5t8();
		case 2752512:
			return new RichText();
		case 2822400:
			return new Gk09();
		case 2949120:
			return new W7t8();
		case 3014656:
			return new s3K6();
		case 3080192:
			return new e97p();
		case 3145728:
			return new R5L1();
		case 3211264:
			return new Y6L6();
		case 3276800:
			return new HR38();
		case 3342336:
			return new h9C2();
		case 3346432:
			return new G14l();
		case 3350528:
			return new Cr35();
		case 3354624:
			return new qw57();
		case 3358720:
			return new p58u();
		case 3362816:
			return new t8g9();
		case 3366912:
			return new C6p4();
		case 3407872:
			return new r81a();
		case 3473408:
			return new M5o2();
		case 3538944:
			return new Pc79();
		case 3604480:
			return new yt12();
		case 3670016:
			return new k77E();
		case 3735552:
			return new T3e2();
		case 3801088:
			return new r0A7();
		case 3866624:
			return new S45W();
		case 3932160:
			return new c19y();
		case 3997696:
			return new d96h();
		case 4063232:
			return new j1h3();
		case 4128768:
			return new la14();
		case 4194304:
			return new d37J();
		case 4259840:
			return new yc57();
		case 4325376:
			return new CO44();
		case 4390912:
			return new R99K();
		case 4521984:
			return new x67o();
		case 4587520:
			return new t96V();
		case 4653056:
			return new l70x();
		case 4718592:
			return new wt43();
		case 4784128:
			return new DZ15();
		case 4849664:
			// Written fully qualified because the simple name d51b already refers to the imported
			// emo.ut76.d51b used under id 1851392.
			return new emo.graphics.uX37.mx43.d51b();
		case 4915200:
			return new sg69();
		case 4980736:
			return new u15I();
		case 5046272:
			return new Tw17();
		case 5111808:
			return new P16V();
		case 5308416:
			return new c3k3();
		case 5373952:
			return new SketchShape();
		case 5439488:
			return new GeometryHost();
		}
		// Any id without a case, including 0 and negative ids, returns a new Y39m instead of
		// throwing, so an unknown id can only be detected by checking the returned object's class.
		return new Y39m();
	}

	/**
	 * Example for Vector[].class: typeHash puts 268369921 in the high word and 1 in the low word,
	 * and foldHash turns that into 268369921 | 0x10000000 = 536805377. For a non-array class the
	 * result is just its id, and for a class no branch of typeHash matches it is 0.
	 */
	public static int classHash(final Class clazz) {
		return foldHash(typeHash(clazz));
	}

	/**
	 * Folds the array depth held in the low 32 bits into bits 28 - 30 of the
	 * type id held in the high 32 bits.
	 */
	public static int foldHash(final long typeHash) {
		// The arithmetic shift and int cast give back the signed id, so the negative ids set by
		// typeHash come out intact.
		int hashHigh = (int) (typeHash >> 32);
		int hashLow = (int) typeHash;
		// A depth of 0 returns the id untouched. Otherwise only the low three bits of the depth
		// are kept: depth 1 sets 0x10000000, depth 3 sets 0x30000000, and depth 8 masks to 0, so
		// an eight-level array folds to the same int as its element class. The bits are ORed in,
		// so any of bits 28 - 30 already set in the id stay set.
		return hashLow == 0 ? hashHigh : (hashHigh | ((hashLow << 28) & 0x70000000));
	}

	/**
	 * Bits 32 - 63 hold the type id of the (element) class, bits 0 - 31 the
	 * array depth of the given class.
	 */
	public static long typeHash(Class clazz) {
		// ret collects the packed result, and hash holds the element id before it is shifted into
		// the high word. hash stays 0 on the array branch because the recursive result already
		// carries the id.
		long ret = 0;
		long hash = 0;

		if (clazz.isArray()) {
			// Each recursive call removes one array level and adds 1 to the low word, so int[][]
			// gives the Integer.TYPE id in the high word and 2 in the low word. A non-array always
			// has 0 in the low word, so the addition never carries into the id.
			ret = typeHash(clazz.getComponentType()) + 1L;

		} else if (clazz == Boolean.TYPE) {
			// Primitive types are matched with == against the TYPE constants. These are separate
			// Class objects from the wrapper classes checked below, so int and Integer get
			// different ids.
			hash = (-1879048193L);

		} else if (clazz == Byte.TYPE) {
			hash = (-1879048194L);

		} else if (clazz == Character.TYPE) {
			hash = (-1879048195L);

		} else if (clazz == Short.TYPE) {
			hash = (-1879048196L);

		} else if (clazz == Integer.TYPE) {
			hash = (-1879048197L);

		} else if (clazz == Long.TYPE) {
			hash = (-1879048198L);

		} else if (clazz == Float.TYPE) {
			hash = (-1879048199L);

		} else if (clazz == Double.TYPE) {
			hash = (-1879048200L);

		} else if (clazz == String.class) {
			hash = (-1879048201L);

		} else if (clazz == java.lang.Boolean.class) {
			hash = (-1879048203L);

		} else if (clazz == Byte.class) {
			hash = (-1879048204L);

		} else if (clazz == Character.class) {
			hash = (-1879048205L);

		} else if (clazz == Short.class) {
			hash = (-1879048206L);

		} else if (clazz == Integer.class) {
			hash = (-1879048207L);

		} else if (clazz == Long.class) {
			hash = (-1879048208L);

		} else if (clazz == Float.class) {
			hash = (-1879048209L);

		} else if (clazz == Double.class) {
			hash = (-1879048210L);

		} else if (clazz == Vector.class) {
			// Exact class equality, so a subclass of Vector or ArrayList does not match here and
			// goes on to the later checks.
			hash = (268369921L);

		} else if (clazz == ArrayList.class) {
			hash = (268369922L);

		} else if (Registrable.class.isAssignableFrom(clazz)) {
			// Checked after every fixed type and before IPluginObject, so a class implementing
			// both interfaces takes its id from RegistrationInfo.
			hash = (RegistrationInfo.forClass(clazz).getTypeHash());

		} else if (IPluginObject.class.isAssignableFrom(clazz)) {
			// Every IPluginObject that is not Registrable shares this one id, which
			// newInstanceByTypeId maps to Tw17.
			hash = (5046272L);
		}

		// Shifting by 32 moves the id into the high word. For a negative id the sign bits pushed
		// past bit 63 are dropped, and foldHash's shift back returns the same int. A class
		// matching no branch keeps hash 0, so such a class yields 0, and an array of it yields
		// just its depth.
		ret += (hash << 32);
		return ret;
	}
}
