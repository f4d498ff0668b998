/*
 * Declares an empty class with no members or behavior.
 */
package com.elvilia.nineonew.mvvm.view_model

class TestViewModel
