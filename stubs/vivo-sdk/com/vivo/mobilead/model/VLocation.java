// Stand-in for vivo's ad SDK, which is not served here: only what the shell calls.
package com.vivo.mobilead.model;

public class VLocation {
}
