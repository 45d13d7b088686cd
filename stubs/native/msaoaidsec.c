/* Stand-in for the MSA SDK native library msaoaidsec: empty, it only has to load. */
