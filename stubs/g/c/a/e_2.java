// A do-nothing stand-in for the analytics SDK's internals (Flurry): the type of the extra modules
// that DPApp's inlined Flurry set-up passes (an empty list).
package g.c.a;

public class e_2 {
}
