/*
 * Declares an empty fragment that relies only on default Fragment behaviour.
 */
package com.gallabex.gudianyinyue.page2

import androidx.fragment.app.Fragment

class DashboardFragment : Fragment()
