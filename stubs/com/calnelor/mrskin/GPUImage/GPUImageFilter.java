// Stand-in for the GPUImage GL filter: the GL renderer is not rebuilt here, so a filter holds nothing.
package com.calnelor.mrskin.GPUImage;

import java.io.Serializable;

public class GPUImageFilter implements Serializable {
}
