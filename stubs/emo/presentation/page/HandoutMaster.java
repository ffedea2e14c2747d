/*
 * Stand-in for the presentation engine's HandoutMaster, which is not part of this program: only the
 * members the UOF presentation export calls, returning plain values (no slides, no effects).
 */
package emo.presentation.page;

public class HandoutMaster extends Master {
}
